/*
 * A single shared success callback that takes the app and the initialization type, with an empty
 * invoke body.
 */
package com.selrator.appex

internal object InitSuccessHandler : Function2<ArityApp, ArityApp.InitializationType, Unit> {
    override fun invoke(app: ArityApp, initializationType: ArityApp.InitializationType) {}
}
