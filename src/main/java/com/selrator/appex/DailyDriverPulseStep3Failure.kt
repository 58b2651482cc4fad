/*
 * Lets a QueryListener of any result type act as an Exception handler that forwards to onFailure.
 */
package com.selrator.appex

internal class DailyDriverPulseStep3Failure(
    private val listener: com.selrator.appex.ArityApp.QueryListener<*>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
