/*
 * Turns incoming push payloads into typed notification objects that carry display text, links,
 * coordinates and per-type presentation settings. A message without a notification block, or a
 * Bundle holding "notif_type", is reduced to a string map; fromMap picks a subclass from
 * "notif_type" and fills the shared fields from that map's keys. A message with a notification
 * block instead becomes a GeneralNotification with only title, text and timestamp set. Subclasses
 * override icon, accent colour, location specificity or timeout, while the data fields are mutable
 * properties on the base class.
 */
package com.ralnovik.android.myradar.notifications.model

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import kotlin.random.Random
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

abstract class MyRadarNotification() {
    /**
     * Defaults to creation time; fromRemoteMessage replaces it with the message's sent time, while
     * fromBundle keeps the creation time.
     */
    var timestamp: Long = System.currentTimeMillis()
    /**
     * Holds the raw "notif_type" value even when it matched no subclass, so a GeneralNotification
     * may carry any string here, or an empty one.
     */
    var type: String = ""
    var title: String = ""
    var text: String = ""
    var collapseId: String = ""
    var playEmergencySound: Boolean = false
    var alertId: String = ""
    var deepLink: String = ""
    var detailsUrl: String = ""
    var lat: String = ""
    var lon: String = ""

    // override if other than default
    open val iconRes = WidgetDrawableIds.notificationIcon
    open val accentColorRes = ColorRes.notificationAccent
    open val isLocationSpecific = true
    /**
     * Null means no timeout is set; RainNotification sets one hour.
     */
    open val timeoutAfter: Duration? = null

    /**
     * The random value is drawn on first access and then stays fixed for this instance.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val id by lazy { Random.nextInt() }
    /**
     * An empty collapse id yields a null tag rather than an empty one.
     */
    val tag: String? get() = if (collapseId.isEmpty()) null else collapseId

    /**
     * Missing keys become empty strings.
     */
    private fun applyData(typeString: String, data: Map<String, String?>) {
        type = typeString

        title = data["title"].orEmpty()
        text = data["text"].orEmpty()
        collapseId = data["collapse_id"].orEmpty()
        // Only the exact lowercase string "true" enables the sound; "TRUE", "1" or a missing key
        // all give false.
        playEmergencySound = data["play_emergency_sound"].orEmpty() == "true"
        alertId = data["id"].orEmpty()
        deepLink = data["deep_link"].orEmpty()
        detailsUrl = data["details_url"].orEmpty()
        lat = data["lat"].orEmpty()
        lon = data["lon"].orEmpty()
    }

    override fun toString(): String {
        return "MyRadarNotification(" +
                "type=$type, " +
                "id=$id, " +
                "tag=$tag " +
                "title=$title, " +
                "text=$text, " +
                "playEas=$playEmergencySound, " +
                "alertId=$alertId, " +
                "deepLink=$deepLink, " +
                "detailsUrl=$detailsUrl, " +
                "lat=$lat, " +
                "lon=$lon, " +
                "isLocationSpecific=$isLocationSpecific, " +
                "timeoutAfter=$timeoutAfter" +
                ")"
    }

    /// Notification Types
    class GeneralNotification : MyRadarNotification()

    /**
     * Groups rain, icy and lightning under one sealed parent; snow and the other types extend the
     * base class directly.
     */
    sealed class WeatherNotification : MyRadarNotification()
    class RainNotification : WeatherNotification() {
        override val timeoutAfter = Duration.ofHours(1)
        override val iconRes = DrawableRes.rainIcon

        override val accentColorRes = ColorRes.rainAccent
    }

    class IcyNotification : WeatherNotification()
    class SnowNotification : MyRadarNotification()
    class AqiNotification : MyRadarNotification()

    class VideoNotification : MyRadarNotification() {
        override val isLocationSpecific = false
    }

    class EarthquakesNotification : MyRadarNotification()
    class AusNotification : MyRadarNotification()
    class SpcConvectNotification : MyRadarNotification()
    class NwsNotification : MyRadarNotification()
    class HotspotNotification : MyRadarNotification()
    class LightningNotification : WeatherNotification() {
        override val iconRes = WidgetDrawableIds.lightningIcon
    }

    class HurricaneNotification : MyRadarNotification() {
        override val accentColorRes = ColorRes.hurricaneAccent
        override val iconRes = WidgetDrawableIds.hurricaneIcon
        override val isLocationSpecific = false
    }

    companion object {

        fun fromRemoteMessage(msg: RemoteMessage): MyRadarNotification =
            when (msg.notification) {
                // For a data-only message the subclass comes from the data map, and the sent time
                // overwrites the creation-time default.
                null -> fromMap(msg.data).also {
                    it.timestamp = msg.sentTime
                }
                else -> GeneralNotification().also {
                    it.timestamp = msg.sentTime
                    // Only title and body are copied; the data map is not read on this path, so
                    // type, links and coordinates stay empty.
                    msg.notification?.let { notification ->
                        it.title = notification.title.orEmpty()
                        it.text = notification.body.orEmpty()
                    }
                }
            }

        /**
         * Returns null when the bundle has no "notif_type" key, so such bundles are not turned
         * into notifications.
         */
        fun fromBundle(bundle: Bundle): MyRadarNotification? =
            if (bundle.containsKey("notif_type")) {
                // Keys whose values getString does not return as strings are dropped, so fromMap
                // sees only string entries.
                val map = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
                fromMap(map)
            } else null

        /**
         * A missing or unknown type, such as "FOO", falls to GeneralNotification, while applyData
         * still records the original string.
         */
        fun fromMap(data: Map<String, String?>) = data["notif_type"].orEmpty().let { type ->

            when (type) {
                "NWS" -> NwsNotification()
                "RAIN" -> RainNotification()
                "LIGHTNING" -> LightningNotification()
                "SNOW" -> SnowNotification()
                "ICY" -> IcyNotification()
                "AQI" -> AqiNotification()
                "VIDEO" -> VideoNotification()
                "EARTHQUAKES" -> EarthquakesNotification()
                "AUS" -> AusNotification()
                "SPC_CONVECT" -> SpcConvectNotification()
                "HOTSPOT" -> HotspotNotification()
                "HURRICANE" -> HurricaneNotification()
                else -> GeneralNotification()
            }.also { notification ->
                populate(notification, type, data)
            }

        }

        /**
         * Gives the companion's factory functions a route into the private applyData.
         */
        private fun populate(
            notification: MyRadarNotification,
            type: String,
            data: Map<String, String?>,
        ) {
            notification.applyData(type, data)
        }
    }
}
