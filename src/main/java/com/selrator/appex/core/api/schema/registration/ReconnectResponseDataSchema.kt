/*
 * Holds the two required token strings read from a reconnect response's data object.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class ReconnectResponseDataSchema(
  @Json(name = "mobileToken") val mobileToken: String,
  @Json(name = "refreshToken") val refreshToken: String,
)
