package com.selrator.appex

/**
 * Forwards the exception to the query listener without wrapping it.
 */
internal class SaveUserCommuteOnFailure(
    private val receiver: ArityApp.QueryListener<String>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        receiver.onFailure(exception)
    }
}
