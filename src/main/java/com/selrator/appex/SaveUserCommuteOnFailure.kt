/*
 * Failure handler that forwards the exception as-is to the query listener's onFailure.
 */
package com.selrator.appex

internal class SaveUserCommuteOnFailure(
    private val listener: ArityApp.QueryListener<String>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
