package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json

/**
 * The body of a token refresh: the device whose session is refreshed.
 */
class DeviceIdSchema(@Json(name = "deviceId") val deviceId: String)
