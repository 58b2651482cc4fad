/*
 * Turns incoming FCM messages into posted system notifications. handleMessage checks, in order,
 * that a push token is stored, that the notifications_enabled preference is on, and that location
 * updates are enabled when the message is location-specific; if any check fails, it stops. A
 * message that passes is parsed, recorded in analytics, built by buildNotification and given a tap
 * action by createContentIntent that carries all of the message data. It is then posted under an
 * id taken from its key or notificationId, and the tectonic updater is told about it.
 */
package com.ralnovik.android.myradar.notifications

import analytics.Analytics
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.tectonic.TectonicNotificationUpdater
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivity
import com.ralnovik.android.util.toBitmap
import com.google.firebase.messaging.RemoteMessage
import logging.Logger as AppLogger
import push.pushToken

class PushNotificationHandler(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val analytics: Analytics,
    private val myRadarLocationProvider: MyRadarLocationProvider,
    private val notificationChannels: NotificationChannels,
    private val pushNotificationUpdater: PushNotificationUpdater,
    private val tectonicNotificationUpdater: TectonicNotificationUpdater
) {
    /**
     * Built on first use and then reused by every later notification, so the app icon is turned
     * into a bitmap at most once per handler.
     */
    private val largeNotificationIconBitmap by lazy {
        context.packageManager
            .getApplicationIcon(context.packageName)
            .toBitmap()
    }

    private fun buildNotification(
        myRadarNotification: MyRadarNotification
    ): Notification {
        // The channel is chosen for each notification, so different notification kinds can go to
        // different channels.
        val notificationChannelId = notificationChannels.channelIdFor(myRadarNotification)

        return NotificationCompat.Builder(context, notificationChannelId)
            .setLargeIcon(largeNotificationIconBitmap)
            .w(myRadarNotification.smallIcon)
            .h(ContextCompat.c(context, myRadarNotification.colorRes))
            .k(myRadarNotification.title)
            .j(myRadarNotification.body)
            .setStyle(NotificationCompat.c_2().h(myRadarNotification.body))
            .t(if (myRadarNotification.isHighPriority) 2 else 0)
            .l(-2)
            .D(myRadarNotification.timestamp)
            .setAutoCancel(true)
            .apply {
                // A null timeout skips the call; otherwise its toMillis() value is passed.
                myRadarNotification.timeout?.let { A(it.toMillis()) }

                // Only high-priority notifications get the channel's highPriorityAlert() value.
                if (myRadarNotification.isHighPriority) {
                    x(notificationChannels.highPriorityAlert())
                }
            }
            .build()
    }

    private fun createContentIntent(
        notification: MyRadarNotification,
        bundle: Bundle?
    ): PendingIntent? {
        // Video notifications open the gallery with their video path; every other kind opens the
        // main activity.
        val intent = when (notification) {
            is MyRadarNotification.Video ->
                Intent(context, VideoGalleryActivity::class.java).apply {
                    putExtra("video_path", notification.videoPath)
                }
            else -> Intent(context, MyRadarActivity::class.java)
        }
        // The message data is added after video_path, so a data entry with that same key replaces
        // the path. A null bundle leaves the intent unchanged.
        bundle?.let { intent.putExtras(it) }
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.f(intent)
        // The request code follows the notification id, so each posted notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras only when that id is reused.
        return stackBuilder.getPendingIntent(
            if (notification.key.isEmpty()) notification.notificationId else notification.key.hashCode(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists only from API 23, so older releases get
                // FLAG_UPDATE_CURRENT alone.
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    fun handleMessage(msg: RemoteMessage) {
        // Don't respond to notifications if the token is empty; refresh the notification config instead.
        if (prefRepository.pushToken.isEmpty()) {
            AppLogger.log("Received FCM push without token on record")
            // The message is dropped rather than kept, and only a config refresh is requested.
            pushNotificationUpdater.updateNotificationConfig(UpdateReason.MissingToken)
            return
        }

        // The default is false, so a preference that was never set counts as disabled.
        if (!prefRepository.getBoolean("notifications_enabled", false)) {
            AppLogger.log("Ignoring received notification; disabled in app")
            return
        }

        val notification = MyRadarNotification.fromRemoteMessage(msg)

        // Location-specific notifications are only shown while location updates are enabled.
        if (notification.isLocationSpecific && !myRadarLocationProvider.areLocationUpdatesEnabled()) {
            AppLogger.log("Received location-specific notification but location updates are disabled")
            return
        }

        // The event is logged only for messages that passed every check, before the notification
        // is built.
        Bundle().apply {
            putString("p_notif_type", notification.type)
            putString("p_alert_id", notification.alertId)
        }.also { analytics.logEvent("f_fcm_received", it) }

        val nb = buildNotification(notification)

        val bundle = Bundle().apply {
            // Every data entry is copied as a string extra so the opened activity receives the
            // full payload.
            msg.data.forEach { (k, v) -> putString(k, v) }
        }

        // The content intent is set on the built Notification, after build() has run.
        nb.contentIntent = createContentIntent(notification, bundle)

        // This uses the same rule as the request code. For example, key "abc" gives hashCode
        // 96354, and any later message with that key replaces this notification; an empty key
        // falls back to notificationId.
        val notifId = when (notification.key.isEmpty()) {
            true -> notification.notificationId
            false -> notification.key.hashCode()
        }

        NotificationManagerCompat.from(context).notify(notifId, nb)
        // Called only after notify, once for each posted notification.
        tectonicNotificationUpdater.onNotificationPosted(notification)
        AppLogger.log("Posted notification: $notification: $notifId")
    }
}
