/*
 * Failure handler that relays the exception directly to the update listener's onFailure.
 */
package com.selrator.appex

internal class UpdateTripOnFailure(
    private val listener: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
