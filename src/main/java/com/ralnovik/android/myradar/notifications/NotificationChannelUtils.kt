package com.ralnovik.android.myradar.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the user lets the app's notifications through: for the app as a whole and per channel
 * (a channel the user turned off has importance NONE; one not created yet counts as on).
 */
object NotificationChannelUtils {

    /** The channels that carry the alerts the user sets up in the notification settings. */
    val alertChannelIds = listOf(
        "WarningNotification",
        "EmergencyNotification",
        "RainNotification",
        "HurricaneNotification",
        "LightningNotification",
        "EarthquakeNotification",
        "HotspotNotification",
        "AirQualityNotification",
    )

    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        val channel = NotificationManagerCompat.from(context).getNotificationChannelCompat(channelId)
        return channel == null || channel.importance != NotificationManagerCompat.IMPORTANCE_NONE
    }

    /** The first alert channel the user turned off, or null when all are on. */
    fun firstDisabledAlertChannel(context: Context): String? =
        alertChannelIds.firstOrNull { !isChannelEnabled(context, it) }

    fun areNotificationsEnabledForChannels(context: Context): Boolean =
        areNotificationsEnabled(context) && firstDisabledAlertChannel(context) == null
}
