package com.selrator.appex

import android.content.Context
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.driving.isDrivingEngineEnabled
import com.selrator.appex.provider.ArityProvider

object AritySDK {

    /**
     * Global instance of ArityGlobal
     */
    internal val global: ArityGlobal by lazy {
        // Created on first use of any member that touches global, including isInitialized().
        ArityGlobalImpl()
    }

    /**
     * Access to the ArityApp instance.
     */
    @JvmStatic
    @Throws(ArityNotInitializedException::class)
    fun arity(): ArityApp {
        // Any Exception from getInstance() is rethrown as ArityNotInitializedException with the
        // original as cause, so callers only have to catch that one type.
        return try {
            global.instance ?: throw ArityNotInitializedException()
        } catch (ex: Exception) {
            throw ArityNotInitializedException(cause = ex)
        }
    }

    @JvmStatic
    fun isDrivingEngineRunning(): Boolean {
        return isDrivingEngineEnabled()
    }

    /**
     * Is the SDK initialized?
     */
    @JvmStatic
    fun isInitialized(): Boolean {
        return global.isInitialized
    }

    /**
     * Initializes the SDK with a given [ArityProvider].
     */
    @JvmStatic
    @Throws(ArityAlreadyInitializedException::class, ArityInitializationFailure::class)
    internal fun with(provider: ArityProvider): ArityApp {
        // incubate() must run first to supply the Context. Without it this always fails, and a
        // null result from initialize() is also reported as a failure.
        if (global.isIncubated) {
            return global.initialize(provider) ?: throw ArityInitializationFailure()
        }
        throw ArityInitializationFailure("Context was not provided to the Arity SDK")
    }

    /**
     * Returns the provider
     */
    fun getProvider(): ArityProvider = global.provider

    /**
     * Supplies the context the SDK needs before it can be initialized.
     *
     * @param context the context to perform config/sdk work
     */
    fun incubate(context: Context): ArityGlobal = global.incubate(context)

    /**
     * Resets the global state, then runs [onComplete].
     */
    internal fun removeInstance(onComplete: () -> Unit = { }) {
        // The reset happens before onComplete runs, so the callback already sees the cleared
        // global state.
        global.reset()
        onComplete.invoke()
    }
}
