/*
 * Lets an UpdateListener act as a no-argument function that reports success.
 */
package com.selrator.appex

internal class DataSaleOptOutSuccess(
    private val listener: com.selrator.appex.ArityApp.UpdateListener
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
    }
}
