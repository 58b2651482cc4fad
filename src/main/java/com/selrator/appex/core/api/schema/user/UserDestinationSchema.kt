package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Schema that holds user's destination information.
 *
 * @property northeast User northeast location.
 * @property southwest User southwest location.
 */
@JsonClass(generateAdapter = true)
class UserDestinationSchema(
    @Json(name = "northeast") val northeast: UserLocationSchema,
    @Json(name = "southwest") val southwest: UserLocationSchema
)
