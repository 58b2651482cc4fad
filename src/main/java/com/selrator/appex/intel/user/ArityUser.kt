/*
 * Callback-based contract for querying a user's commute behavior and saving a commute by id, with
 * results and errors delivered through onSuccess and onFailure instead of return values.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

interface ArityUser {
    fun queryUserBehavior(
        request: CommuteRequest,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (UserCommutes) -> Unit
    )

    fun saveCommute(
        commuteId: String,
        onFailure: (ArityUserFailure) -> Unit,
        onSuccess: (String) -> Unit
    )
}
