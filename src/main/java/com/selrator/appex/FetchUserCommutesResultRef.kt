/*
 * Wraps a UserCommutes QueryListener as a result callback, passing each result unchanged to
 * onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

internal class FetchUserCommutesResultRef(private val listener: ArityApp.QueryListener<UserCommutes>) :
    Function1<UserCommutes, Unit> {
    override fun invoke(result: UserCommutes) {
        listener.onResult(result)
    }
}
