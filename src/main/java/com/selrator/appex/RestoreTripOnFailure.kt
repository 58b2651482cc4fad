/*
 * Failure handler that passes the exception, untouched, to the update listener's onFailure.
 */
package com.selrator.appex

internal class RestoreTripOnFailure(
    private val listener: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
