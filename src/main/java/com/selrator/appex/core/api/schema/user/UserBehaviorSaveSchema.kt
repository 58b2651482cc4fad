package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json

/**
 * The answer to saving a commute: the id the commute was saved under.
 */
class UserBehaviorSaveSchema(@Json(name = "data") val data: UserBehaviorCommuteIdSchema? = null)
