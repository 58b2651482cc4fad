/*
 * Failure handler that forwards the received exception unchanged to the update listener's
 * onFailure.
 */
package com.selrator.appex

internal class RemoveTripOnFailure(
    private val listener: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
