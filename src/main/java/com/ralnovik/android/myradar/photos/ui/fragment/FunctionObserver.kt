package com.ralnovik.android.myradar.photos.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a lambda to an Observer; two observers are equal when they wrap the same function.
internal class FunctionObserver<T>(private val callback: (T) -> Unit) : Observer<T>, FunctionAdapter {
  override fun getFunctionDelegate() = callback

  override fun onChanged(value: T) = callback(value)

  override fun equals(other: Any?): Boolean {
    // Any Observer that is also a FunctionAdapter can match, not only another FunctionObserver.
    return other is Observer<*> &&
      other is FunctionAdapter &&
      functionDelegate == other.functionDelegate
  }

  /**
   * Hashes the delegate so that equal wrappers hash alike.
   */
  override fun hashCode() = functionDelegate.hashCode()
}
