/*
 * Holds the two token strings carried in the "data" object of a session refresh response, both
 * required and non-null when read by its adapter.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class SessionRefreshTokensSchema(
  @Json(name = "mobileToken")
  public val mobileToken: String,
  @Json(name = "refreshToken")
  public val refreshToken: String,
)
