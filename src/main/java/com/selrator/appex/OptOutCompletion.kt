/*
 * When invoked, tells the caller's shutdown callback first and impl's provider second that
 * shutdown has finished.
 */
package com.selrator.appex

internal class OptOutCompletion(
    private val shutdownCallback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        shutdownCallback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }
}
