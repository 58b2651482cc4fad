package com.ralnovik.android.myradar.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

// True when notifications are enabled for the app and no notification channel is blocked
fun Context.areNotificationsEnabledForChannels(): Boolean {
    return areNotificationsEnabled() && hasEnabledChannels()
}

/**
 * A single channel at IMPORTANCE_NONE gives false. No channels, or Android before O, gives true.
 */
fun Context.hasEnabledChannels(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mManager = NotificationManagerCompat.from(this)
        val channels = mManager.notificationChannels
        channels.map {
            when (it.importance) {
                NotificationManagerCompat.IMPORTANCE_NONE -> false
                else -> true
            }
        }.firstOrNull { !it } ?: true
    } else true
}

fun Context.areNotificationsEnabled(): Boolean {
    val mManager = NotificationManagerCompat.from(this)
    return mManager.areNotificationsEnabled()
}

fun Context.isChannelEnabled(channelId: String): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = mManager.getNotificationChannel(channelId)
        // An unknown channel id gives a null channel, which counts as enabled if app notifications
        // are on.
        channel?.importance != NotificationManagerCompat.IMPORTANCE_NONE && areNotificationsEnabled()
    } else {
        areNotificationsEnabled()
    }
}
