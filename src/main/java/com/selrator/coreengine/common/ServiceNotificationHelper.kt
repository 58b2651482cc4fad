package com.selrator.coreEngine.common

import android.content.Context

/**
 * Keeps the text of the foreground notifications the engine's services show, so that the engine
 * log and the heartbeat can tell which one was up and since when.
 */
object ServiceNotificationHelper {

    @JvmStatic
    fun saveDetectionNotification(context: Context, description: String) {
        PreferenceStore.putString(context, "detectionNotification", description)
        PreferenceStore.putLong(context, "detectionNotificationTs", System.currentTimeMillis())
    }

    @JvmStatic
    fun saveRecordingNotification(context: Context, description: String) {
        PreferenceStore.putString(context, "recordingNotification", description)
        PreferenceStore.putLong(context, "recordingNotificationTs", System.currentTimeMillis())
    }

    /**
     * Notes when the recording notification went up; DrivingEngineService writes "notificationTs"
     * when it comes down.
     */
    @JvmStatic
    fun scheduleNotificationUpdate(context: Context) {
        PreferenceStore.putLong(context, "notificationStartTs", System.currentTimeMillis())
    }
}
