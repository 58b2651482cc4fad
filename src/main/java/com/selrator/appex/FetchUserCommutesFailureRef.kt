/*
 * Wraps a UserCommutes QueryListener as an exception callback, passing each exception unchanged to
 * onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

internal class FetchUserCommutesFailureRef(private val listener: ArityApp.QueryListener<UserCommutes>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
