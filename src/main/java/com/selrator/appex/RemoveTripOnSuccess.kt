/*
 * Success handler that reports success to the listener, then clears impl's registration cache.
 */
package com.selrator.appex

internal class RemoveTripOnSuccess(
    private val listener: ArityApp.UpdateListener,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
        impl.registration.clearCache()
    }
}
