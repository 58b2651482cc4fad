/*
 * Models the data payload of an unenroll response: a required user id and a flag read from JSON
 * "userEnrolled" into enrolled.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class SessionUnenrollData(
  @Json(name = "userId")
  public val userId: String,
  @Json(name = "userEnrolled")
  public val enrolled: Boolean,
) {
  override fun toString(): String = "{userId: $userId, userEnrolled: $enrolled}"
}
