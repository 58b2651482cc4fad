/*
 * The minimum, median and maximum of a duration from the user API, all required.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserDurationSchema(
    @Json(name = "minimum") val minimum: Int,
    @Json(name = "median") val median: Int,
    @Json(name = "maximum") val maximum: Int
)
