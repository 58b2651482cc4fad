/*
 * A callback with no arguments that tells the held provider its shutdown has completed.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

internal class LogOutRef(private val provider: ArityProvider) :
    Function0<Unit> {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}
