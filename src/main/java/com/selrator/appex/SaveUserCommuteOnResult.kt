/*
 * Passes the received string result straight to the query listener's onResult.
 */
package com.selrator.appex

internal class SaveUserCommuteOnResult(
    private val listener: ArityApp.QueryListener<String>
) : (String) -> Unit {
    override fun invoke(result: String) {
        listener.onResult(result)
    }
}
