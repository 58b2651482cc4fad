/*
 * Models a refresh reply made of an integer status and a required token object, which is read from
 * the JSON key data into keys.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class SessionRefreshSchema(
  @Json(
    name = "status",
  )
  public val status: Int,
  @Json(
    name = "data",
  )
  public val keys: SessionRefreshTokensSchema,
)
