/*
 * Callable that only tells the given provider that shutdown has completed.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

internal class OptOutProviderShutdown(
    private val provider: ArityProvider
) : () -> Unit {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}
