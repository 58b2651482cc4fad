/*
 * Registers the app's notification channels and maps each notification type to a channel ID.
 * Construction builds every channel into a map, then registers them with the system in the init
 * block. The emergency channel alone gets a custom sound and audio attributes. channelIdFor picks
 * a map key by the notification's runtime type, and for two types also by its emergency-sound
 * flag.
 */
package com.ralnovik.android.myradar.notifications

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradarpro.R.raw as RawRes
import com.ralnovik.android.myradarpro.R.string as StringRes

class NotificationChannels(private val context: Context) {

    /**
     * This is an android.resource URI built from the package name and the numeric raw resource ID.
     * It is public because the notification builder also sets it directly for emergency
     * notifications.
     */
    val easSoundUri: Uri by lazy {
        Uri.parse(
            "${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
                    "${context.applicationContext.packageName}/${RawRes.easSound}"
        )
    }
    /**
     * Both lazy properties are declared above channelMap. Their delegates must already exist when
     * the emergency channel's configure block reads them during channelMap's initializer; moving
     * them below would fail at construction.
     */
    private val emergencyAudioAttributes: AudioAttributes by lazy {
        AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
    }

    /**
     * Keys are lookup names used only by channelIdFor, and they can differ from channel IDs. For
     * example, the "DEFAULT" key holds the channel with ID "fcm_default_channel", so channelIdFor
     * returns that ID for unmatched types.
     */
    private val channelMap = mapOf(
        "WarningNotification" to buildChannel(
            id = "WarningNotification",
            name = context.getString(StringRes.warningChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_HIGH
        ),
        "EmergencyNotification" to buildChannel(
            id = "EmergencyNotification",
            name = context.getString(StringRes.emergencyChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_HIGH
        ) {
            // This channel is the only one with a sound set. Once the system has a channel with a
            // given ID, its sound and importance are fixed, so changes here do not reach channels
            // that were already created.
            setSound(easSoundUri, emergencyAudioAttributes)
        },
        "RainNotification" to buildChannel(
            id = "RainNotification",
            name = context.getString(StringRes.rainChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "HurricaneNotification" to buildChannel(
            id = "HurricaneNotification",
            name = context.getString(StringRes.hurricaneChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "LightningNotification" to buildChannel(
            id = "LightningNotification",
            name = context.getString(StringRes.lightningChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "EarthquakeNotification" to buildChannel(
            id = "EarthquakeNotification",
            name = context.getString(StringRes.earthquakeChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "HotspotNotification" to buildChannel(
            id = "HotspotNotification",
            name = context.getString(StringRes.hotspotChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "AirQualityNotification" to buildChannel(
            id = "AirQualityNotification",
            name = context.getString(StringRes.airQualityChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "VideoNotification" to buildChannel(
            id = "VideoNotification",
            name = context.getString(StringRes.videoChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "RoadWeatherNotification" to buildChannel(
            id = "RoadWeatherNotification",
            name = context.getString(StringRes.roadWeatherChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        ),
        "DEFAULT" to buildChannel(
            id = "fcm_default_channel",
            name = context.getString(StringRes.defaultChannelName),
            importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        )
    )

    /**
     * This runs after channelMap is initialized, because Kotlin runs initializers and init blocks
     * in declaration order. The same channels are registered again on every construction.
     */
    init {
        val notificationManager = NotificationManagerCompat.from(context)
        channelMap.values.forEach(notificationManager::createNotificationChannel)
    }

    /**
     * The configure block runs on the builder after the name is set and before build(). The
     * default empty block leaves the channel with only its ID, name and importance.
     */
    private fun buildChannel(
        id: String,
        name: String,
        importance: Int,
        configure: NotificationChannelCompat.Builder.() -> Unit = {},
    ) = NotificationChannelCompat.Builder(id, importance)
        .setName(name)
        .apply(configure)
        .build()

    /**
     * Returns the ID of the channel the given notification is posted to.
     */
    fun channelIdFor(myRadarNotification: MyRadarNotification): String {
        // These two alert types use the emergency channel only when they request the emergency
        // sound. Otherwise they share the warning channel.
        val channel = when (myRadarNotification) {
            is MyRadarNotification.NwsNotification -> channelMap["WarningNotification"]
            is MyRadarNotification.SpcConvectNotification,
            is MyRadarNotification.AusNotification -> if (myRadarNotification.playEmergencySound) channelMap["EmergencyNotification"] else channelMap["WarningNotification"]
            is MyRadarNotification.RainNotification -> channelMap["RainNotification"]
            is MyRadarNotification.HurricaneNotification -> channelMap["HurricaneNotification"]
            is MyRadarNotification.LightningNotification -> channelMap["LightningNotification"]
            is MyRadarNotification.EarthquakesNotification -> channelMap["EarthquakeNotification"]
            is MyRadarNotification.HotspotNotification -> channelMap["HotspotNotification"]
            is MyRadarNotification.AqiNotification -> channelMap["AirQualityNotification"]
            is MyRadarNotification.VideoNotification -> channelMap["VideoNotification"]
            is MyRadarNotification.IcyNotification -> channelMap["RoadWeatherNotification"]
            else -> channelMap["DEFAULT"]
        }

        // The lookup is nullable, so a key missing from channelMap throws IllegalStateException
        // here. Example: an SpcConvectNotification with playEmergencySound false resolves to
        // "WarningNotification", and that ID is returned.
        return checkNotNull(channel) { "Can't get channel for given notification: $myRadarNotification" }.id
    }
}
