package com.selrator.appex.core

import com.selrator.appex.core.observable.BaseObservable
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the exceptions that the SDK's parts meet and hands them to the registered listeners.
 */
interface ExceptionManager : BaseObservable<ExceptionManager.ArityExceptionListener> {
    val scope: CoroutineScope

    fun notifyExceptionOccurred(e: Exception)

    interface ArityExceptionListener {
        fun onExceptionOccurred(e: Exception)
    }
}
