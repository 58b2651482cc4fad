/*
 * Passes every value it observes on to the wrapped function, and bases equals and hashCode on that
 * function rather than on the wrapper's identity.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards to a function; equality follows the wrapped function.
class FunctionObserverCopy<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Matches any FunctionAdapter Observer with an equal delegate, FunctionObserver included.
     */
    override fun equals(other: Any?): Boolean = when {
        other !is Observer<*> -> false
        other !is FunctionAdapter -> false
        functionDelegate != other.functionDelegate -> false
        else -> true
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
