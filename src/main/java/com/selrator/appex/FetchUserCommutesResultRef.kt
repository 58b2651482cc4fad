package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards each UserCommutes result to the bound listener's onResult; the receiver is that
 * listener.
 */
internal class FetchUserCommutesResultRef(listener:ArityApp.QueryListener<UserCommutes>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0),
    Function1<UserCommutes, Unit> {
    override fun invoke(p0: UserCommutes) {
        (receiver as ArityApp.QueryListener<UserCommutes>).onResult(p0)
    }
}
