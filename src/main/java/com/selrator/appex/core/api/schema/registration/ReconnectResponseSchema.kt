/*
 * A reconnect answer: an integer status, plus data that stays null when the body lacks it.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReconnectResponseSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: ReconnectResponseDataSchema? = null
)
