package com.selrator.coreEngine.logging.heartbeat.common

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.selrator.coreEngine.common.PreferenceStore
import java.io.File

/**
 * What a heartbeat reports beside the engine's state: the last known position, the uploads still
 * pending and the app version it was made for.
 */
internal object HeartbeatUtils {

    @SuppressLint("MissingPermission")
    private fun lastLocation(context: Context) = try {
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
    } catch (e: SecurityException) {
        null
    }

    fun getLatitude(context: Context): Double = lastLocation(context)?.latitude ?: 0.0

    fun getLongitude(context: Context): Double = lastLocation(context)?.longitude ?: 0.0

    /**
     * Heartbeats persisted and not uploaded yet.
     */
    fun getSyncCount(context: Context): Int = PreferenceStore.getFromPreference(context, "HB_PENDING_COUNT", 0)

    fun saveAppVersion(context: Context, appVersion: String?) =
        PreferenceStore.saveToPreference(context, "HB_APP_VERSION", appVersion.orEmpty())

    fun onHeartbeatPersisted(context: Context?) {
        PreferenceStore.saveToPreference(context, "HB_PENDING_COUNT", PreferenceStore.getFromPreference(context, "HB_PENDING_COUNT", 0) + 1)
    }

    fun readFileContent(file: File): String = file.readText()
}
