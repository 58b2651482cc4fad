/*
 * Models an unenroll response with a required numeric status, an optional SessionUnenrollData
 * payload and an optional message; toString prints null for absent parts.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class SessionUnenrollSchema(
  @Json(name = "status")
  public val status: Int,
  @Json(name = "data")
  public val sessionData: SessionUnenrollData?,
  @Json(name = "message")
  public val message: String?,
) {
  override fun toString(): String = "{status: $status, data: $sessionData, message: $message}"
}
