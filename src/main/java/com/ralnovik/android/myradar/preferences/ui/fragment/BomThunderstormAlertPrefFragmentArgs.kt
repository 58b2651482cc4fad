/*
 * Rebuilds the one preference-key argument of the thunderstorm alert preference screen from a
 * navigation Bundle. fromBundle is the only entry point. It reads the "prefKeyToHandleTags" entry
 * and returns it wrapped in this data class. It throws instead of falling back to a default when
 * the entry is missing, null or of a kind that cannot be stored in a Bundle.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

data class BomThunderstormAlertPrefFragmentArgs(val prefKeyToHandleTags: PrefKey.StringSetKey) :
    NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BomThunderstormAlertPrefFragmentArgs {
            // Point the bundle at this class's loader before reading, so that a parcelled
            // PrefKey.StringSetKey can be resolved when it is unpacked.
            bundle.classLoader = BomThunderstormAlertPrefFragmentArgs::class.java.classLoader
            return when {
                bundle.containsKey("prefKeyToHandleTags") -> {
                    if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)
                            || Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                        // A stored value of another type fails this cast with ClassCastException;
                        // only a present-but-null entry reaches the check below.
                        val prefKeyToHandleTags = bundle.get("prefKeyToHandleTags") as PrefKey.StringSetKey?
                        if (prefKeyToHandleTags == null) {
                            throw IllegalArgumentException("Argument \"prefKeyToHandleTags\" is marked as non-null but was passed a null value.")
                        } else return BomThunderstormAlertPrefFragmentArgs(prefKeyToHandleTags)
                    } else {
                        throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                }
                else -> throw IllegalArgumentException("Required argument \"prefKeyToHandleTags\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
