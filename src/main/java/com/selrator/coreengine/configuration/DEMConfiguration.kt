package com.selrator.coreEngine.configuration

import android.content.Context
import com.google.gson.Gson
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreEngine.driving.DEMDrivingEngineManager

/**
 * The engine's trip rules. Speeds are in miles per hour, distances in miles, durations in
 * seconds.
 */
class DEMConfiguration {
    var maximumPermittedSpeed = 125f
    var autoStopSpeed = 20f
    var speedLimit = 80f
    var minSpeedToBeginTrip = 20f
    var autoStopDuration = 360
    var maxTripRecordingTime = 4 * 60 * 60
    var minBatteryLevelWhileCharging = 1
    var minBatteryLevelWhileUnPlugged = 15
    var distanceForSavingTrip = 0.186411f
    var maxTripRecordingDistance = 500f
    var brakingThreshold = 7f
    var accelerationThreshold = 7f
    var isRawDataEnabled = false
    var isLoggingEnabled = false
    var isCaptureFineLocation = true
    var isEnableDeveloperMode = false
    var minimumTripDistance = 0.186411f
    var airplaneModeDuration = 300
    var minimumTripDuration = 180L
    var isBrakingEventSuppressionEnabled = false
    var isAccelerationEventSuppressionEnabled = false
    var gpsWarningThresholdValue = 60
    var phoneUsageTimeWindow = 20
    var phoneMovementTimeWindow = 20
    var minSpeedWindow = 10


    companion object {
        private const val KEY = "DEMConfiguration"

        @Volatile
        private var current: DEMConfiguration? = null

        /**
         * The configuration in force: the one set last, else the one stored, else the defaults.
         */
        @JvmStatic
        fun getConfiguration(): DEMConfiguration = current
            ?: DEMDrivingEngineManager.getContext()?.let { context ->
                PreferenceStore.getString(context, KEY, null)?.let { Gson().fromJson(it, DEMConfiguration::class.java) }
            }?.also { current = it }
            ?: DEMConfiguration()

        /**
         * Stores [configuration] and puts it in force. Refused (false) when a speed rule contradicts
         * another.
         */
        @JvmStatic
        fun setConfiguration(context: Context, configuration: DEMConfiguration?): Boolean {
            if (configuration == null || configuration.minSpeedToBeginTrip > configuration.maximumPermittedSpeed ||
                configuration.autoStopSpeed > configuration.maximumPermittedSpeed
            ) return false
            current = configuration
            PreferenceStore.putString(context, KEY, Gson().toJson(configuration))
            return true
        }
    }
}
