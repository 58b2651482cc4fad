package com.ralnovik.android.myradar.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import app.location.saveLocation
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.telemetry.TelemetryUploader
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger

class LocationBroadcastReceiver() : LocationBroadcastReceiverBase() {

    /**
     * These must be assigned before the coroutine in onReceive reads them; reading an unassigned
     * one throws UninitializedPropertyAccessException.
     */
    lateinit var prefRepository: PrefRepository
    lateinit var deviceDetailsUploader: DeviceDetailsUploader
    lateinit var telemetryUploader: TelemetryUploader
    lateinit var myRadarLocationProvider: MyRadarLocationProvider

    companion object {
        /**
         * The fixed request code 100 and the same target give an equal PendingIntent on every
         * call, so adding and removing updates refer to one registration.
         */
        fun createPendingIntent(context: Context): PendingIntent {
            // Mutable so that location results can be filled into the intent
            return PendingIntent.getBroadcast(
                context,
                100,
                Intent(context, LocationBroadcastReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
    }

    fun Intent.getLocationFromIntent(): Location? {
        // With Play Services, results come wrapped in a LocationResult; only the first location is
        // used, and it is null when the list is empty.
        return if (myRadarLocationProvider.isPlayServicesAvailable) {
            LocationResult.extractResult(this)?.locations?.getOrNull(0)
        } else {
            // The typed getParcelableExtra overload exists only from API 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra("location", Location::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra("location")
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        Logger.d("onReceive")

        // Intents without a readable location are ignored.
        intent.getLocationFromIntent()?.let { location ->
            Logger.d("onReceive, location: $location")

            // This scope is not tied to the receiver, so the work outlives onReceive; the broadcast
            // stays open until it is done, so the process is kept for it. The location is saved
            // before the uploads run.
            val pendingResult = goAsync()
            CoroutineScope(SupervisorJob()).launch(Dispatchers.Default) {
                try {
                    location.saveLocation(prefRepository)
                    deviceDetailsUploader.sendIfLocationChanged(location)
                    val isTelemetrySent = telemetryUploader.checkForTelemetryUpdate()
                    Logger.d("onReceive, isTelemetrySent: $isTelemetrySent")
                } finally {
                    // Null when onReceive is called outside a broadcast.
                    pendingResult?.finish()
                }
            }
        }
    }
}
