/*
 * Callable that, when invoked, only reports shutdown completion to the provider it was given.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

internal class ShutdownProviderCompletion(
    private val provider: ArityProvider
) : () -> Unit {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}
