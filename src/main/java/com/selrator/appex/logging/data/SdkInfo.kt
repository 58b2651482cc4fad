/*
 * Immutable record of organization, device, user, app and SDK version strings.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

internal data class SdkInfo(
    @Json(name = "org_id") val orgId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "app_package") val appPackageName: String,
    @Json(name = "app_version") val appVersionName: String,
    @Json(name = "app_version_code") val appVersionCode: String,
    @Json(name = "sdk_version") val sdkVersion: String,
    @Json(name = "de_version") val drivingEngineVersion: String
)
