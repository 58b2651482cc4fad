/*
 * Builds ongoing notification builders for trip detection and trip recording, each on its own
 * channel inside a shared "trip_services" group. Both public methods pass fixed icons, titles,
 * text and channel values to createNotificationBuilder. On Android 8.0 and above it registers the
 * group and the channel first. It then returns a builder that opens the app's launch activity when
 * tapped. The builder is returned without being posted, so the caller decides how to show it.
 */
package com.selrator.appex.provider

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.selrator.appex.R

/**
 * Default implementation of notification builder creation.
 */
class DefaultNotificationProvider(private val applicationContext: Context) {
    internal fun createNotificationBuilder(
        iconResId: Int,
        largeIconResId: Int,
        title: String,
        content: String,
        channelId: String,
        channelName: String
    ): NotificationCompat.Builder {

        // This is null when the package has no launcher activity, and then no content intent is
        // attached.
        val launchIntent = applicationContext.packageManager.run {
            getLaunchIntentForPackage(applicationContext.applicationInfo.packageName)
        }

        val pendingIntent =
            launchIntent?.run {
                // Both notifications use request code 0 with the same launch intent, so
                // FLAG_UPDATE_CURRENT makes them share one PendingIntent; FLAG_IMMUTABLE is
                // required when targeting Android 12 and above.
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }

        // The app label is placed before the content text, so "is detecting a trip" becomes
        // "<label> is detecting a trip".
        val appName =
            applicationContext.getString(applicationContext.applicationInfo.labelRes)
        // Channels and channel groups exist only from API 26; on older versions the channel id
        // given to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelGroup: NotificationChannelGroup =
                NotificationChannelGroup(
                    "trip_services",
                    "Trip Detection & Recording Services"
                )
            // Creating a group or channel that already exists only updates its name, so calling
            // this on every build does not create duplicates.
            NotificationManagerCompat.from(applicationContext)
                .createNotificationChannelGroup(notificationChannelGroup)

            // Configure the notification channel for Android 8.0 and above.
            val serviceChannel = NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // The group is set before the channel is created so that the channel is listed under
            // it.
            serviceChannel.group = notificationChannelGroup.id

            val manager: NotificationManagerCompat = NotificationManagerCompat.from(applicationContext)
            manager.createNotificationChannel(serviceChannel)
        }

        // setOngoing keeps the notification from being swiped away, as a foreground service
        // notification needs.
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(iconResId)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    largeIconResId
                )
            )
            .setContentTitle(title)
            .setContentText("$appName $content")
            .setOngoing(true)

        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent)
        }

        return notificationBuilder
    }

    /**
     * Creates a notification builder for trip detected state using custom drawable icons.
     */
    fun createTripDetectedNotificationBuilder() = createNotificationBuilder(
        iconResId = R.drawable.ic_trip_detect,
        largeIconResId = R.drawable.ic_trip_detect_large,
        title = "Detecting a trip",
        content = "is detecting a trip",
        channelId = "trip_detection",
        channelName = "Trip Detection Foreground Service"
    )

    /**
     * Creates a notification builder for trip recording state using custom drawable icons.
     */
    fun createTripRecordingNotificationBuilder() = createNotificationBuilder(
        iconResId = R.drawable.ic_driving_ongoing,
        largeIconResId = R.drawable.ic_driving_ongoing_large,
        title = "Trip in progress",
        content = "is recording your trip",
        channelId = "trip_recording",
        channelName = "Trip Recording Foreground Service"
    )
}
