/*
 * Forwards each invocation to the wrapped callable, adding no behaviour of its own.
 */
package com.selrator.appex

internal class ShutdownForwardB(
    private val onShutdownComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onShutdownComplete.invoke()
    }
}
