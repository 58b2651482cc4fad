/*
 * When invoked, notifies the shutdown callback and then impl's provider that shutdown completed,
 * in that order.
 */
package com.selrator.appex

internal class LogOutCompletion(
    private val callback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        callback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }

}
