package com.selrator.appex

internal class ExecuteOptOutShutdown(
    private val impl: com.selrator.appex.ArityAppImpl,
    private val shutdownCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null configProvider skips its shutdown; session data is still cleared before the
        // shutdown notification.
        impl.configProvider?.shutdown()
        impl.sessionStore.clearAllData()
        impl.notifyArityShutdown(shutdownCallback)
        // Remove the SDK instance, then replace the init handlers with no-ops.
        com.selrator.appex.AritySDK.removeInstance {
            impl.initSuccessLambda = { _, _ -> }
            impl.initFailureLambda = { }
        }
    }
}
