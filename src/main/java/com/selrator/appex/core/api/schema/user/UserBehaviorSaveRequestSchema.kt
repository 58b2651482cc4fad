/*
 * Carries one required commute identifier under the JSON key commuteId.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json

class UserBehaviorSaveRequestSchema(@Json(name = "commuteId") val commuteId: String, )
