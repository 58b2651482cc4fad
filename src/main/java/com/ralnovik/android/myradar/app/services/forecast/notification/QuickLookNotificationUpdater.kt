/*
 * Builds and posts two notifications that never show together: an ongoing quick-look forecast
 * notification and a battery-optimization prompt. updateNotification first removes any battery
 * prompt, then turns a Forecast into a title, a body, a large icon and a small icon drawn from the
 * temperature. displayBatteryOptimizationNotification first removes the quick-look notification,
 * so posting either one clears the other. Each uses a fixed notification ID, so a new post
 * replaces the earlier one with that ID. Both post only when POST_NOTIFICATIONS is granted;
 * otherwise they just log. The other functions read the channel and preference switches and cancel
 * notifications by ID.
 */
package com.ralnovik.android.myradar.app.services.forecast.notification

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Geocoder
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat

import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.app.services.DoNotDisplayIgnoreBatteryOptimizationDialogReceiver
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.notifications.NotificationChannelUtils
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.getPlaceNameOrNull

import com.ralnovik.android.myradarpro.R.drawable as DrawableRes

import logging.Logger

import app.prefs2.MapPrefs

import com.ralnovik.android.myradarpro.R.string as StringRes


object QuickLookNotificationUpdater {

    private val batteryOptimizationNotificationId = -1732413442
    /**
     * Both PendingIntents in the battery prompt use this code. A PendingIntent is identified by
     * request code together with its Intent's target class and action, and extras are not
     * compared. So intents to different targets still get separate PendingIntents.
     */
    private val pendingIntentRequestCode = 55052

    private val quickLookNotificationId = -214792682
    /**
     * Both builders post to this channel through setChannelId, and isQuickLookNotificationEnabled
     * checks this same channel. Disabling the channel therefore silences both notifications on
     * Android O and later.
     */
    val channelId = "myradar_qln"

    /**
     * Opens MyRadarActivity with an opened_from extra. FLAG_UPDATE_CURRENT keeps one PendingIntent
     * for this code and target but replaces its extras. FLAG_IMMUTABLE stops whoever holds the
     * PendingIntent from changing the Intent.
     */
    private fun createContentIntent(context: Context): PendingIntent {
        val analyticsExtras = Bundle().apply {
            putString("opened_from", "v_ql_notif")
        }

        val intent = Intent(context, MyRadarActivity::class.java).putExtras(analyticsExtras)

        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getActivity(context, pendingIntentRequestCode, intent, flags)
    }

    fun isQuickLookNotificationEnabled(context: Context): Boolean {
        return NotificationChannelUtils.isChannelEnabled(context, channelId)
    }

    fun isQuickLookEnabledInPrefs(prefRepository: PrefRepository): Boolean {
        // Reads the user's stored choice, passing false as the default. This is separate from the
        // system channel state checked above.
        return prefRepository.get(MapPrefs.forecastQuicklookNotification, false)
    }

    fun cancelQuickLookNotification(context: Context, reason: String) {
        Logger.info("cancelQuickLookNotification, reason: $reason")
        // Cancelling an ID that is not showing does nothing, so this is safe to call repeatedly.
        NotificationManagerCompat.from(context).cancel(quickLookNotificationId)
    }

    fun cancelBatteryOptimizationNotification(context: Context, reason: String) {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Cancels only when a notification with that ID is active, so the reason is logged only
        // when something is actually removed.
        for (activeNotification in notificationManagerCompat.activeNotifications) {
            if (activeNotification.id == batteryOptimizationNotificationId) {
                Logger.info("cancel battery optimization notification, reason: $reason")
                NotificationManagerCompat.from(context).cancel(batteryOptimizationNotificationId)
            }
        }
    }

    fun displayBatteryOptimizationNotification(context: Context) {
        // Keeps the two notifications from showing together; updateNotification does the reverse.
        cancelQuickLookNotification(context, "trying to display battery optimization notification")

        val mainActivityIntent = Intent(context, PermissionsActivity::class.java)
            .putExtras(PermissionsActivity.createExtras(PermissionsEntryPoint.NOTIFICATION))
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val activityPendingIntent = PendingIntent.getActivity(
            context,
            pendingIntentRequestCode,
            mainActivityIntent,
            flags,
        )

        // The do-not-show-again action targets
        // DoNotDisplayIgnoreBatteryOptimizationDialogReceiver. It reuses the request code without
        // clashing with the activity PendingIntent, because broadcast and activity PendingIntents
        // are kept apart.
        val broadcastPendingIntent = PendingIntent.getBroadcast(
            context,
            pendingIntentRequestCode,
            Intent(context, DoNotDisplayIgnoreBatteryOptimizationDialogReceiver::class.java),
            flags,
        )

        // setChannelId below replaces the channel given to this constructor, so this notification
        // posts to channelId. Tapping the body and the first action both open PermissionsActivity,
        // and setAutoCancel removes the notification after a body tap.
        val notification = NotificationCompat.Builder(context, "QuickLookNotification")
            .setContentTitle(context.getString(StringRes.batteryOptimizationTitle))
            .setContentText(context.getString(StringRes.batteryOptimizationText))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(activityPendingIntent)
            .setSmallIcon(android.R.drawable.stat_sys_warning)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setChannelId(channelId)
            .addAction(
                DrawableRes.notificationActionIcon,
                context.getString(StringRes.batteryOptimizationAction),
                activityPendingIntent,
            )
            .addAction(
                DrawableRes.notificationActionIcon,
                context.getString(StringRes.doNotShowAgainAction),
                broadcastPendingIntent,
            )
            .setAutoCancel(true)
            .build()

        // Without the permission, the notification is built but never posted.
        if (ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PERMISSION_GRANTED) {
            NotificationManagerCompat.from(context).notify(
                batteryOptimizationNotificationId,
                notification,
            )
        } else {
            Logger.info("Unable to display battery optimization notification, notification permission not granted")
        }
    }

    /**
     * When isExpired is set, the temperature, icon and body become placeholders, but the place
     * name is still looked up from forecast.location.
     */
    suspend fun updateNotification(context: Context, forecast: Forecast, isExpired: Boolean) {
        Logger.info("updateNotification, isExpired: $isExpired")

        // always cancel battery notification if notification is updated
        cancelBatteryOptimizationNotification(context, "updating QLN")

        // An expired forecast shows the placeholder with no degree sign. A live forecast rounds
        // the value in the chosen units, e.g. 21.6 gives "22°" and -0.4 gives "0°". A missing temperature gives the
        // placeholder followed by "°".
        val conditionTemp = if (isExpired) {
            context.getString(StringRes.noTemperature)
        } else {
            (forecast.currentConditions.temperature?.roundedValue
                ?: context.getString(StringRes.noTemperature)).toString() + "°"
        }

        val icon = if (isExpired) {
            WeatherCondition.Unknown
        } else {
            // A null icon also falls back to Unknown, so toBitmap always receives a condition.
            forecast.currentConditions.icon ?: WeatherCondition.Unknown
        }

        val forecastBody = if (isExpired) {
            context.getString(StringRes.forecastExpired)
        } else {
            // Uses only the first text forecast. An empty list or a null body gives an empty body.
            forecast.textForecasts.getOrNull(0)?.body ?: ""
        }

        // A null location, or a lookup that finds no name, gives an empty string. The title then
        // ends with a trailing space, e.g. "22° ".
        val placeName = forecast.location?.let {
            it.getPlaceNameOrNull(Geocoder(context)) ?: ""
        } ?: ""

        // Status bar icon: the temperature drawn as text
        val colorBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // A new ARGB_8888 bitmap starts fully transparent, so only the drawn text is opaque and
        // the text alone gives the icon its shape.
        Canvas(colorBitmap).apply {
            Paint().apply {
                this.flags = Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
                alpha = 255
                color = Color.BLACK
                textAlign = Paint.Align.CENTER
                isFakeBoldText = true
            }.let { paint ->

                val bounds = NotificationTextUtils.measureTitle(paint, width.toFloat(), conditionTemp)
                // With Align.CENTER, x is the horizontal middle of the text, so half the width
                // centres it.
                val x = width / 2f
                // drawText takes the baseline as y, and text bounds sit above the baseline with
                // negative values. For example, bounds from -40 to 0 give exactCenterY -20, so y =
                // 50 + 20 = 70, and the text spans 30 to 70, centred at 50.
                val y = height / 2f - bounds.exactCenterY()
                drawText(conditionTemp, x, y, paint)
            }
        }

        // Ongoing, so the user cannot swipe it away; it stays until cancelQuickLookNotification
        // runs or a new post replaces it. The collapsed view shows the body on one line, while
        // BigTextStyle shows all of it when expanded. A fresh content intent is built on every
        // update.
        val notification = NotificationCompat.Builder(context, "QuickLookNotification")
            .setContentTitle("$conditionTemp $placeName")
            .setContentText(forecastBody)
            .setLargeIcon(icon.toBitmap(context))
            .setStyle(NotificationCompat.BigTextStyle().bigText(forecastBody))
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setContentIntent(createContentIntent(context))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(IconCompat.createWithBitmap(colorBitmap))
            .setChannelId(channelId)
            .build()

        // The same permission gate as the battery prompt, so a missing grant leaves any earlier
        // quick-look notification in place.
        if (ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PERMISSION_GRANTED) {
            NotificationManagerCompat.from(context).notify(
                quickLookNotificationId,
                notification,
            )
        } else {
            Logger.info("Unable to display QLN, notification permission not granted")
        }
    }
}
