/*
 * Pairs an integer status with a UserBehaviorSchemaData payload, both required and non-null, under
 * the keys status and data.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserBehaviorSchema(@Json(name = "status") val status: Int,
                         @Json(name = "data") val data: UserBehaviorSchemaData, )
