/*
 * Holds the event summary sent with each upload: device and SDK details plus the list of logged
 * events, serialized by Moshi under snake_case keys.
 */
package com.selrator.appex.logging.http.request

import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.SdkInfo
import com.squareup.moshi.Json

internal data class LoggingSchema(
    @Json(name = "device_info")
    val deviceInfo: DeviceInfo,
    @Json(name = "sdk_info")
    val sdkInfo: SdkInfo,
    @Json(name = "events")
    val events: List<Event>
)
