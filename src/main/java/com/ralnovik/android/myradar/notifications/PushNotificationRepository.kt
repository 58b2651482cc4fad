/*
 * Turns incoming FCM messages into system notifications and reports them to in-app collectors.
 * onMessageReceived checks the stored token, the in-app setting and location access in that order,
 * then logs an analytics event. After that it builds the notification on the channel from
 * NotificationChannels, attaches a content intent carrying the message data, and posts it. Finally
 * it informs the timestamp recorder and emits the parsed notification on a shared flow. The public
 * postNotification skips the checks and extras but shares the same build and post steps.
 */
package com.ralnovik.android.myradar.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.tectonic.NotificationTimestampRecorder
import com.ralnovik.android.myradar.video.ui.activity.VideoDetailsActivity
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivity
import com.ralnovik.android.util.toBitmap
import com.google.firebase.messaging.RemoteMessage
import app.prefs.getFcmToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import timber.log.Timber
import androidx.core.content.ContextCompat
import app.prefs2.NotificationPrefs

class PushNotificationRepository(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val analytics: Analytics,
    private val myRadarLocationProvider: MyRadarLocationProvider,
    private val notificationChannels: NotificationChannels,
    private val tectonicNotificationUpdater: NotificationTimestampRecorder,
    private val remoteConfig: RemoteConfig
) {
    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * With no collectors, tryEmit succeeds and the value is discarded. With collectors, one
     * pending event can be buffered; a further emit while the buffer is full returns false and
     * drops that event.
     */
    private val notificationEvents = MutableSharedFlow<MyRadarNotification>(extraBufferCapacity = 1)

    /**
     * The app icon is converted to a bitmap once, on first use, and reused for every notification.
     */
    val largeNotificationIconBitmap by lazy {
        context.packageManager.getApplicationIcon(context.packageName).toBitmap()
    }

    fun cancelNotification(notification: MyRadarNotification) {
        Timber.d("Canceling notification: $notification")
        // The tag and ID pair must match the one passed to notify, or nothing is cancelled.
        notificationManager.cancel(notification.tag, notification.id)
    }

    private fun buildNotification(
        myRadarNotification: MyRadarNotification
    ): Notification {
        // The channel decides sound and importance on Android O and later. The priority and sound
        // set below only apply on earlier versions.
        val channelId = notificationChannels.channelIdFor(myRadarNotification)

        val builder = NotificationCompat.Builder(context, channelId)
            .setLargeIcon(largeNotificationIconBitmap)
            .setSmallIcon(myRadarNotification.iconRes)
            .setColor(ContextCompat.getColor(context, myRadarNotification.accentColorRes))
            .setContentTitle(myRadarNotification.title)
            .setContentText(myRadarNotification.text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(myRadarNotification.text))
            .setPriority(if (myRadarNotification.playEmergencySound) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(-2)
            .setWhen(myRadarNotification.timestamp)
            .setShowWhen(true)
            .setGroup(myRadarNotification.tag)
            .setAutoCancel(true)

        // No timeout is set when timeoutAfter is null.
        myRadarNotification.timeoutAfter?.let { builder.setTimeoutAfter(it.toMillis()) }

        if (myRadarNotification.playEmergencySound) {
            builder.setSound(notificationChannels.easSoundUri)
        }
        return builder.build()
    }

    /**
     * Only weather notifications reach collectors. All other types are filtered out.
     */
    fun getNotificationEvents(): Flow<MyRadarNotification.WeatherNotification> = notificationEvents.filterIsInstance()

    private fun getPendingIntent(
        notification: MyRadarNotification,
        additionalExtras: Bundle?,
    ): PendingIntent {
        // Video notifications open the details screen only when the native player check passes and
        // the deep link is not blank; otherwise they open the gallery with the same path.
        val intent = if (notification is MyRadarNotification.VideoNotification) {
            val path = notification.deepLink
            Timber.d("getPendingIntent, video notif, Video path: $path")
            if (isNotificationChannelSupported() && !path.isBlank()) {
                VideoDetailsActivity.newIntent(context, path)
            } else {
                // Fallback
                VideoGalleryActivity.newIntent(context, path)
            }
        } else {
            Intent(context, MyRadarActivity::class.java)
        }
        // Extras must be added before the PendingIntent is created, because the PendingIntent
        // captures the intent's contents at that point.
        additionalExtras?.let { intent.putExtras(it) }
        // The notification ID is the request code. With FLAG_UPDATE_CURRENT, a later notification
        // with the same ID replaces the extras of the earlier pending intent, while different IDs
        // keep separate intents.
        return PendingIntent.getActivity(
            context,
            notification.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun isNotificationChannelSupported(): Boolean {
        // This returns true only on API 26 or later and only when the remote feature flag is on.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            remoteConfig.featureFlags.enableNativeVideoDetailsPlayer
        } else {
            false
        }
    }

    fun onMessageReceived(msg: RemoteMessage) {
        // Check device fcm token existence
        if (prefRepository.getFcmToken().isEmpty()) {
            Timber.i("Received FCM push without token on record")
            return
        }

        // Check app setting for notifications
        if (!prefRepository.get(NotificationPrefs.notificationsEnabled, false)) {
            Timber.i("Ignoring received notification; disabled in app")
            return
        }

        // Parsing happens only after the token and setting checks pass, so ignored messages are
        // never parsed.
        val notification = MyRadarNotification.fromRemoteMessage(msg)

        // If the message was location-sensitive and we don't have location permission, skip it
        if (notification.isLocationSpecific && !myRadarLocationProvider.hasForegroundLocationAccess()) {
            Timber.i("Received location-specific notification but location updates are disabled")
            return
        }

        analytics.sendEvent("f_fcm_received", Bundle().apply {
            putString("p_notif_type", notification.type)
            putString("p_alert_id", notification.alertId)
        })

        val systemNotification = buildNotification(notification)
        // Pass the message data on as extras of the content intent
        val extras = Bundle().also { bundle -> msg.data.forEach { bundle.putString(it.key, it.value) } }
        systemNotification.contentIntent = getPendingIntent(notification, extras)
        postNotification(notification, systemNotification)
        // This runs even when posting failed, because postNotification catches the
        // SecurityException instead of rethrowing it.
        tectonicNotificationUpdater.onNotification(notification)

        Timber.i("Posted notification: $notification")
        notificationEvents.tryEmit(notification)
    }

    /**
     * Posts a notification that was first shown in the app; its tap opens the app like the
     * pushed one's.
     */
    fun postNotification(notification: MyRadarNotification) {
        // No message data exists here, so the intent carries no extras.
        val systemNotification = buildNotification(notification)
        systemNotification.contentIntent = getPendingIntent(notification, null)
        postNotification(notification, systemNotification)
    }

    private fun postNotification(
        notification: MyRadarNotification,
        systemNotification: Notification,
    ) {
        // If the notification has a tag, clear the status bar of previous notifications with the same tag
        if (notification.tag != null) {
            // Every shown notification with the same tag is cancelled, regardless of ID. For
            // example, if tag "x" has IDs 1 and 2 showing, posting ID 3 removes both, so only the
            // newest remains.
            notificationManager.activeNotifications.filter { it.tag == notification.tag }
                .forEach { notificationManager.cancel(it.tag, it.id) }
        }
        try {
            notificationManager.notify(notification.tag, notification.id, systemNotification)
        } catch (throwable: SecurityException) {
            Timber.i("Cannot post notification to system: $throwable")
        }
    }
}
