package com.ralnovik.android.telemetry

import android.content.Context
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.UserAgentProvider
import com.ralnovik.android.telemetry.model.TelemetryRegistration
import com.ralnovik.android.telemetry.model.TelemetryUpload
import android.os.Build
import device.info.AppInfo
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import logging.Logger

/**
 * Sends the device's telemetry (stored location and device details) to the telemetry bus at most
 * once per interval that the bus's registration gives. The registration is kept in prefs; a
 * missing, expired or refused one is replaced by registering again.
 */
class TelemetryUploader(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val locationProvider: MyRadarLocationProvider,
    private val telemetryDataSource: TelemetryDataSource,
) {
    private var registration: TelemetryRegistration = TelemetryRegistration.loadFromPrefs(prefRepository)

    /**
     * Returns whether an upload was sent: false when the interval since the last upload has not
     * passed yet, or when registering or uploading failed.
     */
    suspend fun checkForTelemetryUpdate(): Boolean {
        val now = System.currentTimeMillis()
        if (registration.isUsable() &&
            now - prefRepository.getLong(LAST_UPLOAD_KEY, 0L) < registration.deviceUpdateIntervalMillis
        ) {
            return false
        }
        if (!registration.isUsable() && !register()) {
            return false
        }
        return upload(now)
    }

    private suspend fun register(): Boolean = try {
        val response = telemetryDataSource.registerTelemetry(deviceId())
        val body = response.body()
        if (response.isSuccessful && body != null && body.isUsable()) {
            body.saveToPrefs(prefRepository)
            registration = body
            true
        } else {
            Logger.warn("Telemetry registration failed, code: ${response.code()}")
            false
        }
    } catch (e: Exception) {
        Logger.error("Telemetry registration failed: ${e.message}")
        false
    }

    private suspend fun upload(now: Long): Boolean = try {
        val response = telemetryDataSource.sendTelemetry(registration, buildUpload())
        if (response.isSuccessful) {
            prefRepository.putLong(LAST_UPLOAD_KEY, now)
            true
        } else {
            Logger.warn("Telemetry upload failed, code: ${response.code()}")
            // A refused token means the registration is no longer valid: the next check registers
            // again.
            if (response.code() == 401) {
                TelemetryRegistration.clearFromPrefs(prefRepository)
                registration = TelemetryRegistration.loadFromPrefs(prefRepository)
            }
            false
        }
    } catch (e: Exception) {
        Logger.error("Telemetry upload failed: ${e.message}")
        false
    }

    private fun buildUpload(): TelemetryUpload {
        val displayMetrics = context.resources.displayMetrics
        return TelemetryUpload(
            id = deviceId(),
            countryCode = Locale.getDefault().country,
            timestamp = ZonedDateTime.now().toString(),
            timezone = TimeZone.getDefault().id,
            userAgent = UserAgentProvider.getUserAgent(context),
            device = "${Build.MANUFACTURER}/${Build.DEVICE}",
            resolution = "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}",
            idfa = "",
        ).apply {
            locationProvider.storedLocation?.let { location ->
                latitude = location.latitude
                longitude = location.longitude
                accuracy = location.accuracy.toDouble()
                altitude = location.altitude
                speed = location.speed.toDouble()
                heading = location.bearing.toDouble()
            }
            deviceLanguage = UserAgentProvider.getLanguageTag()
        }
    }

    private fun deviceId(): String = with(AppInfo) { prefRepository.getOrCreateDeviceGuid() }

    companion object {
        private const val LAST_UPLOAD_KEY = "telemetry_last_upload_millis"
    }
}
