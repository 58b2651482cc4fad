/*
 * A required latitude and longitude pair from the user API.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserLocationSchema(
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "latitude") val latitude: Double
)
