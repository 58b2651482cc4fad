/*
 * Lets the callback act as a two-argument function, passing the app and its initialization type
 * through as given.
 */
package com.selrator.appex

// Forwards initialization success to the host-supplied callback.
internal class AttachCallbackInitializationSuccess(
    private val callback: com.selrator.appex.ArityApp.InitializationCallback
) : (com.selrator.appex.ArityApp, com.selrator.appex.ArityApp.InitializationType) -> Unit {
    override fun invoke(app: com.selrator.appex.ArityApp, type: com.selrator.appex.ArityApp.InitializationType) {
        callback.onArityInitializationSuccess(app, type)
    }
}
