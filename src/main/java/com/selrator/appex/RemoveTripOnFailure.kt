package com.selrator.appex

/**
 * Passes the failure to the listener unchanged; no cache is cleared.
 */
internal class RemoveTripOnFailure(
    private val receiver: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        receiver.onFailure(exception)
    }
}
