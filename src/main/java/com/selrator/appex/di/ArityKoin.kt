package com.selrator.appex.di

import com.selrator.obfuscated.di.ArityKoinHolder
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Container for the running instance of Arity's embedded Koin instance.
 */
object ArityKoin {

    /**
     * The current running Koin application instance
     */
    val instance: KoinApplication
        get() = ArityKoinHolder.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")

    /**
     * Whether or not the instance is initialized
     */
    val initialized: Boolean
        get() = ArityKoinHolder.initialized

    /**
     * Restart the running or start a new Koin application with an application DSL declaration.
     * @param executor Configuration of the application declaration with modules.
     *
     * @return returns the Koin application instance
     */
    fun restart(executor: KoinApplication.() -> Unit): KoinApplication {
        // Stop must come first, or start would see the flag still set and return the old instance
        // without applying executor.
        stop()
        return start(executor)
    }

    /**
     * Start a new Koin application with an application DSL declaration.
     * This method requires all necessary modules to be included
     *
     * @param executor The application configuration will contain modules declaration
     *
     * @return returns the Koin application instance
     */
    fun start(executor: KoinApplication.() -> Unit): KoinApplication {
        // When already started, executor is ignored and the running instance is returned
        // unchanged.
        return if (!ArityKoinHolder.initialized) {
            koinApplication(appDeclaration = executor).also { builder ->
                ArityKoinHolder.instance = builder
                // The instance is stored before the flag is set, so a true flag always has an
                // instance behind it.
                ArityKoinHolder.initialized = true
            }
        } else {
            ArityKoinHolder.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        }
    }

    /**
     * Stops the running instance of Koin.
     */
    fun stop() {
        if (ArityKoinHolder.initialized) {
            // The flag is cleared first, so a second stop is a no-op; the instance reference is
            // not cleared here.
            ArityKoinHolder.initialized = false
            ArityKoinHolder.instance?.close()
        }
    }
}
