package com.selrator.appex

/**
 * Reports the exception to the listener; the registration cache is not cleared.
 */
internal class UpdateTripOnFailure(
    private val receiver: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        receiver.onFailure(exception)
    }
}
