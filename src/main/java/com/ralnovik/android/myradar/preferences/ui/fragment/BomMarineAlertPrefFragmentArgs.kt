/*
 * Holds the marine alert preference screen's required navigation argument, a PrefKey.StringSetKey
 * under the Bundle key "prefKeyToHandleTags". fromBundle is the only way shown here to build it
 * from a Bundle, and it throws rather than return partial args.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

data class BomMarineAlertPrefFragmentArgs(
    val prefKey: PrefKey.StringSetKey
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BomMarineAlertPrefFragmentArgs {
            // The class loader is set before any read, so the bundle can rebuild the stored key
            // with this app's classes.
            bundle.classLoader = BomMarineAlertPrefFragmentArgs::class.java.classLoader
            val __prefKey : PrefKey.StringSetKey?
            if (bundle.containsKey("prefKeyToHandleTags")) {
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java) ||
                        Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    __prefKey = bundle.get("prefKeyToHandleTags") as PrefKey.StringSetKey?
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is still rejected. containsKey alone does
                // not guarantee a usable value.
                if (__prefKey == null) {
                    throw IllegalArgumentException("Argument \"prefKeyToHandleTags\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default to fall back on, so a missing key ends the parse here.
                throw IllegalArgumentException("Required argument \"prefKeyToHandleTags\" is missing and does not have an android:defaultValue")
            }
            return BomMarineAlertPrefFragmentArgs(__prefKey)
        }
    }

    override fun toString(): String {
        return "BomMarineAlertPrefFragmentArgs(prefKeyToHandleTags=$prefKey)"
    }
}
