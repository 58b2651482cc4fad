package com.selrator.appex

/**
 * Hands the result string straight to the query listener's onResult.
 */
internal class SaveUserCommuteOnResult(
    private val receiver: ArityApp.QueryListener<String>
) : (String) -> Unit {
    override fun invoke(result: String) {
        receiver.onResult(result)
    }
}
