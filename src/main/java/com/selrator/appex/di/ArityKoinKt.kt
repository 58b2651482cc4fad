package com.selrator.appex.di

import com.selrator.obfuscated.di.ArityKoinInitializedProvider
import org.koin.core.KoinApplication

/**
 * Whether the current Arity Koin instance is started
 */
val isArityKoinStarted: Boolean by lazy(
    ArityKoinInitializedProvider
)

/**
 * Stop Arity's running Koin instance and try to start a new one
 *
 * @return the result of [ArityKoin.restart]
 */
fun restartArityKoin(executor: KoinApplication.() -> Unit): KoinApplication {
    // Any running instance is discarded, so executor is always applied.
    return ArityKoin.restart(executor)
}

/**
 * Start a new Koin application with an application DSL declaration if its not already running.
 *
 * @return the result of [ArityKoin.start]
 */
fun startArityKoin(executor: KoinApplication.() -> Unit): KoinApplication {
    // If already started, executor is ignored.
    return ArityKoin.start(executor)
}

/**
 * Stop Arity's running Koin instance.
 */
fun stopArityKoin() {
    // Does nothing when not started.
    ArityKoin.stop()
}
