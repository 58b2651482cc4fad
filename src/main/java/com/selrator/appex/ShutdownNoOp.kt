/*
 * Singleton no-argument callable whose invocation has no effect at all.
 */
package com.selrator.appex

internal object ShutdownNoOp : () -> Unit {
    override fun invoke() { /* no-op */ }
}
