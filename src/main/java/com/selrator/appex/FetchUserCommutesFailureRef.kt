package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards user-commutes query failures to the bound UserCommutes listener's onFailure.
 */
internal class FetchUserCommutesFailureRef(listener: ArityApp.QueryListener<UserCommutes>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    override fun invoke(p0: Exception) {
        (receiver as ArityApp.QueryListener<UserCommutes>).onFailure(p0)
    }
}
