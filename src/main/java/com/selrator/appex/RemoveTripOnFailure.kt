package com.selrator.appex

/**
 * Passes the failure to the listener unchanged; no cache is cleared.
 */
internal class RemoveTripOnFailure(
    private val receiver: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(p0: Exception) {
        receiver.onFailure(p0)
    }
}
