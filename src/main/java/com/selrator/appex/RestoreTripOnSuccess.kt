/*
 * Success handler that calls the listener's onSuccess first, then clears impl's registration
 * cache.
 */
package com.selrator.appex

internal class RestoreTripOnSuccess(
    private val listener: ArityApp.UpdateListener,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
        impl.registration.clearCache()
    }
}
