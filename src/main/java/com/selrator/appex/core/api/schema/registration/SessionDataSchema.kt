/*
 * Holds the session identifiers, device model name, token pair and enrolment flag, all required;
 * the Kotlin property enrolled is bound to the JSON key userEnrolled.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class SessionDataSchema(
  @Json(
    name = "orgId",
  )
  public val orgId: String,
  @Json(
    name = "userId",
  )
  public val userId: String,
  @Json(
    name = "deviceId",
  )
  public val deviceId: String,
  @Json(
    name = "groupId",
  )
  public val groupId: String,
  @Json(
    name = "modelName",
  )
  public val modelName: String,
  @Json(
    name = "mobileToken",
  )
  public val mobileToken: String,
  @Json(
    name = "refreshToken",
  )
  public val refreshToken: String,
  @Json(
    name = "userEnrolled",
  )
  public val enrolled: Boolean,
) {
  /**
   * Lists the fields in a different order from the constructor and labels enrolled with its JSON
   * name, userEnrolled.
   */
  public override fun toString(): String =
      "{userId: $userId, deviceId: $deviceId, orgId: $orgId, mobileToken: $mobileToken, refreshToken: " + "$refreshToken, groupId: $groupId, modelName: $modelName, userEnrolled: $enrolled}"
}
