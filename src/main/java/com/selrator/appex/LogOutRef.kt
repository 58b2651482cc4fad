package com.selrator.appex

import com.selrator.appex.provider.ArityProvider
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument function that calls onArityShutdownCompleted on the bound provider.
 */
internal class LogOutRef(arityProvider: ArityProvider) :
    FunctionReferenceImpl(0, arityProvider, ArityProvider::class.java, "onArityShutdownCompleted", "onArityShutdownCompleted()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as ArityProvider).onArityShutdownCompleted()
    }
}
