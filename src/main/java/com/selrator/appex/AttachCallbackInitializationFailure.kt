/*
 * Wraps an InitializationCallback as a function value, so an ArityInitializationFailure passed to
 * it reaches the callback's failure method unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

internal class AttachCallbackInitializationFailure(
    private val callback: com.selrator.appex.ArityApp.InitializationCallback
) : (ArityInitializationFailure) -> Unit {
    override fun invoke(failure: ArityInitializationFailure) {
        callback.onArityInitializationFailure(failure)
    }
}
