/*
 * Holds a mutable list of commutes and the request schema under query; the adapter rejects either
 * key when it is missing or null.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserBehaviorSchemaData(@Json(name = "commutes") val commutes: MutableList<UserCommuteSchema>, @Json(name =
        "query") val query: UserBehaviorRequestSchema, )
