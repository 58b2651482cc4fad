/*
 * A single shared callback for initialization failures, whose invoke takes the failure and returns
 * without doing anything.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

internal object InitFailureHandler : Function1<ArityInitializationFailure, Unit> {
    override fun invoke(failure: ArityInitializationFailure) {}
}
