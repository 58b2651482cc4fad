/*
 * Forwards reported exceptions to registered listeners and supplies a Koin module that builds one
 * shared instance.
 */
package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservableImpl
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal class ExceptionManagerImpl(override val scope: CoroutineScope) :
    BaseObservableImpl<ExceptionManager.ArityExceptionListener>(), ExceptionManager {


    override fun notifyExceptionOccurred(e: Exception) {
        (notify {
            // Hands this lambda to the base class notify, which reaches the listeners.
            it.onExceptionOccurred(e)
        })
    }

}

/**
 * Fetches [ExceptionManagerImpl] module
 * @property scope override for coroutine scope
 * @return [ExceptionManagerImpl] module
 */
internal fun fetchExceptionManagerModule(
    scope: CoroutineScope? = null
): Module {
    return module {
        single {
            // A scope passed in wins; with null, the CoroutineScope is resolved from the Koin
            // container. The bind also exposes the single instance as ExceptionManager.
            ExceptionManagerImpl(
                scope = scope ?: get()
            )
        } bind ExceptionManager::class
    }
}
