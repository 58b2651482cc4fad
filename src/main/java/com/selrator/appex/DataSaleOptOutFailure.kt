/*
 * Lets an UpdateListener act as an Exception handler, passing each exception unchanged to its
 * onFailure method.
 */
package com.selrator.appex

internal class DataSaleOptOutFailure(
    private val listener: com.selrator.appex.ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
