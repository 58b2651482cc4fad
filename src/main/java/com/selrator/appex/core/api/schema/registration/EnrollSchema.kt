package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json

/**
 * The body of an enrollment request: the device to enroll, when the caller names one.
 */
class EnrollSchema(@Json(name = "deviceId") val deviceId: String? = null)
