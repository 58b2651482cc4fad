/*
 * Wraps a plain function as a LiveData Observer that hands each value to it, and takes its
 * equality and hash code from that function, so two wrappers around the same function count as the
 * same observer.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards to a function; equality follows the wrapped function.
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, including a
     * FunctionObserverCopy.
     */
    override fun equals(other: Any?): Boolean = when {
        other !is Observer<*> -> false
        other !is FunctionAdapter -> false
        functionDelegate != other.functionDelegate -> false
        else -> true
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
