package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservableImpl
import kotlinx.coroutines.CoroutineScope

internal class ExceptionManagerImpl(override val scope: CoroutineScope) :
    BaseObservableImpl<ExceptionManager.ArityExceptionListener>(), ExceptionManager {


    /**
     * Listeners are notified through the base observable, using the scope given at construction.
     */
    override fun notifyExceptionOccurred(e: Exception) {
        (notify {
            onExceptionOccurred(e)
        })
    }

}
