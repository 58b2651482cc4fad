/*
 * Recovers the feature pager's starting Entitlement from the navigation Bundle. It defaults to
 * HURRICANES when no key was written and rejects a key that holds null.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable

public data class FeaturePagerFragmentArgs(
  public val startEntitlement: Entitlement
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FeaturePagerFragmentArgs {
      // Setting the class loader lets the Bundle build a Parcelable or Serializable Entitlement
      // from this app's classes when it unmarshals the value.
      bundle.classLoader = FeaturePagerFragmentArgs::class.java.classLoader
      val __startEntitlement : Entitlement?
      if (bundle.containsKey("startEntitlement")) {
        // An Entitlement type that is neither Parcelable nor Serializable fails here with
        // UnsupportedOperationException, even though the key exists.
        if (Parcelable::class.java.isAssignableFrom(Entitlement::class.java) || Serializable::class.java.isAssignableFrom(Entitlement::class.java)) {
          __startEntitlement = bundle.get("startEntitlement") as Entitlement?
        } else {
          throw UnsupportedOperationException(Entitlement::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__startEntitlement == null) {
          throw IllegalArgumentException("Argument \"startEntitlement\" is marked as non-null but was passed a null value.")
        }
      } else {
        __startEntitlement = Entitlement.HURRICANES
      }
      return FeaturePagerFragmentArgs(__startEntitlement)
    }
  }
}
