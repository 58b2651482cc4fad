/*
 * When invoked, signals shutdown completion to the supplied callback first, then to the provider
 * held by impl.
 */
package com.selrator.appex

internal class ShutdownCompletion(
    private val shutdownCallback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        shutdownCallback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }
}
