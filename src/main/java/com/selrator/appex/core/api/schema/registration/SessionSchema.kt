/*
 * Models a response with a required numeric status and an optional data payload and message;
 * toString prints all three, showing null for absent ones.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class SessionSchema(
  @Json(name = "status")
  public val status: Int,
  @Json(name = "data")
  public val sessionData: SessionDataSchema?,
  @Json(name = "message")
  public val message: String?,
) {
  override fun toString(): String = "{status: $status, data: $sessionData, message: $message}"
}
