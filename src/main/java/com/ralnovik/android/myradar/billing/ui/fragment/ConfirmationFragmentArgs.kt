/*
 * Rebuilds the confirmation screen's argument from the Bundle written by the purchase screens'
 * directions, and falls back to false when the "isAviation" key is absent.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

public data class ConfirmationFragmentArgs(
  public val isAviation: Boolean
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfirmationFragmentArgs {
      bundle.classLoader = ConfirmationFragmentArgs::class.java.classLoader
      val __isAviation : Boolean
      if (bundle.containsKey("isAviation")) {
        __isAviation = bundle.getBoolean("isAviation")
      } else {
        __isAviation = false
      }
      return ConfirmationFragmentArgs(__isAviation)
    }
  }
}
