/*
 * Wraps one NotificationCompat.Builder for the engine's foreground services. A caller may first
 * create the channel through the four-argument constructor, then fill title, text, tap intent and
 * icon with setDetails, and finally call build or buildCompat. setDetails returns the builder
 * itself, so the calls chain.
 */
package com.selrator.coreEngine.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Builds the foreground notifications of the engine's services. With a channel name and
 * importance (Android O and later) the channel is created first.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    private val builder = NotificationCompat.Builder(context, channelId)

    /**
     * The primary constructor runs first, so the builder exists before the channel is created.
     * Below Android O no channel is made, and the name and importance go unused.
     */
    constructor(context: Context, channelId: String, channelName: String, importance: Int) : this(context, channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.createNotificationChannel(NotificationChannel(channelId, channelName, importance))
        }
    }

    fun setDetails(title: String, text: String, contentIntent: PendingIntent, icon: Int): NotificationBuilder {
        // An ongoing notification can't be swiped away by the user, which suits a notification
        // tied to a running service.
        builder.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setSmallIcon(icon).setOngoing(true)
        return this
    }

    fun setDetailsCompat(title: String, text: String, contentIntent: PendingIntent, icon: Int) =
        setDetails(title, text, contentIntent, icon)

    fun build(): Notification = builder.build()

    /**
     * Differs from build only by setting the default priority, which is what decides how prominent
     * the notification is below Android O.
     */
    fun buildCompat(): Notification = builder.setPriority(NotificationCompat.PRIORITY_DEFAULT).build()
}
