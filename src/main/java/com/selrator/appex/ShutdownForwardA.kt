/*
 * Wraps another no-argument callable and runs it whenever this one is invoked.
 */
package com.selrator.appex

internal class ShutdownForwardA(
    private val onShutdownComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onShutdownComplete.invoke()
    }
}
