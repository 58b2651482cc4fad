package com.selrator.appex

internal class ExecuteLogOutShutdown(
    private val impl: com.selrator.appex.ArityAppImpl,
    private val shutdownCallback: () -> Unit
) : () -> Unit {
    /**
     * Unlike opt-out, this neither clears session data nor removes the SDK instance.
     */
    override fun invoke() {
        impl.notifyArityShutdown(shutdownCallback)
        // Replace the init handlers with no-ops after shutdown.
        impl.initSuccessLambda = { _, _ -> }
        impl.initFailureLambda = { }
    }
}
