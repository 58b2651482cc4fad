/*
 * Holds one trip event summary, with device, app and trip details, for kotlinx JSON serialization,
 * where several JSON keys differ from the property names.
 */
package com.selrator.coreengine.commonevent.beans

import com.selrator.coreengine.internalbeans.TimeZoneInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The property androidVersion is written under the key "osVersion", and osVersion under
 * "mobileOs". The timezone list has no default, so decoding fails without "timezone". Missing
 * epochs decode to 0 instead of null.
 */
@Serializable
data class CommonEventSummary (
    @SerialName("osVersion")
    val androidVersion: String? = "",
    @SerialName("deviceName")
    val buildModel: String? = "",
    @SerialName("sdkVersion")
    val demVersion: String? = "",
    @SerialName("appVersion")
    val appVersion: String? = "",
    @SerialName("mobileOs")
    val osVersion: String? = "",
    val tripId: String? = "",
    val eventType: Int? = 0,
    val eventId: String? = "",
    val tripDistance: Float? = 0f,
    val locale: String? = "",
    val tripStartLocation: String? = "",
    val tripEndLocation: String? = "",
    @SerialName("tripStartTs")
    val tripStartTime: String? = "",
    @SerialName("tripEndTs")
    val tripEndTime: String? = "",
    val tripStartEpoch: Long = 0,
    val tripEndEpoch: Long = 0,
    @SerialName("timezone")
    private var timeZoneInfoList: List<TimeZoneInfo>,
    var eventData: JsonElement? = null,
    var memsData: JsonElement? = null
)
