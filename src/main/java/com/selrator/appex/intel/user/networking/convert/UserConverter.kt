/*
 * Declares both directions of user-behaviour conversion: the service's schema into UserCommutes,
 * and a CommuteRequest into the request schema sent to it.
 */
package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

interface UserConverter {
    fun convert(schema: UserBehaviorSchema): UserCommutes
    fun convert(request: CommuteRequest): UserBehaviorRequestSchema
}
