/*
 * The earliest, median and latest time from the user API, all required integers.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserTimeSchema(
    @Json(name = "earliest") val earliest: Int,
    @Json(name = "median") val median: Int,
    @Json(name = "latest") val latest: Int
)
