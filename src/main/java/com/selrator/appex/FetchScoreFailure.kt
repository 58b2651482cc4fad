/*
 * Lets a QueryListener of any result type forward exceptions to onFailure.
 */
package com.selrator.appex

internal class FetchScoreFailure(
    private val listener: com.selrator.appex.ArityApp.QueryListener<*>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
