/*
 * Reads the error screen's message back out of the navigation Bundle and requires it to be present
 * and non-null.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

public data class ErrorFragmentArgs(
  public val errorMessage: String
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ErrorFragmentArgs {
      bundle.classLoader = ErrorFragmentArgs::class.java.classLoader
      val __errorMessage : String?
      if (bundle.containsKey("errorMessage")) {
        __errorMessage = bundle.getString("errorMessage")
        // A key that exists but maps to null, such as one stored with putString("errorMessage",
        // null), fails here and not at construction, while an empty string passes.
        if (__errorMessage == null) {
          throw IllegalArgumentException("Argument \"errorMessage\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"errorMessage\" is missing and does not have an android:defaultValue")
      }
      return ErrorFragmentArgs(__errorMessage)
    }
  }
}
