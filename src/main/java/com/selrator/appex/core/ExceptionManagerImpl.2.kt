package com.selrator.appex.core

import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Fetches [ExceptionManagerImpl] module
 * @property scope override for coroutine scope
 * @return [ExceptionManagerImpl] module
 */
internal fun fetchExceptionManagerModule(
    scope: CoroutineScope? = null
): Module {
    // With no scope passed, the CoroutineScope single from the core module is resolved when this
    // single is first created.
    return module {
        single {
            ExceptionManagerImpl(
                coroutineScope = scope ?: get()
            )
        } bind ExceptionManager::class
    }
}
