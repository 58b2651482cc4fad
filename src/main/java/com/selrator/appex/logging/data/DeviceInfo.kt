/*
 * Describes the device for logging JSON, and @Json maps each property to a snake_case key.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

/**
 * os defaults to "Android", so callers fill in only the other seven fields.
 */
internal data class DeviceInfo(
    @Json(name = "id"              ) val deviceId     : String,
    @Json(name = "make"            ) val make         : String,
    @Json(name = "model"           ) val model        : String,
    @Json(name = "carrier"         ) val carrier      : String,
    @Json(name = "os_version"      ) val osVersion    : String,
    @Json(name = "os_api"          ) val osApi        : String,
    @Json(name = "device_locale"   ) val deviceLocale : String,
    @Json(name = "os"              ) val os           : String          = "Android"
)
