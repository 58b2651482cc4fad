/*
 * Turns a Bundle into a typed NavArgs holder for a single PrefKey.StringSetKey read from the
 * "prefKeyToHandleTags" entry. fromBundle is the only builder shown, and it throws when that entry
 * is missing, null or of an unusable type.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

data class NwsHurricaneTropicalAlertPrefFragmentArgs(
    val prefKeyToHandleTags: PrefKey.StringSetKey
) : NavArgs {

    /**
     * Equality ignores everything except prefKeyToHandleTags; identity short-circuits, and any
     * other class compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is NwsHurricaneTropicalAlertPrefFragmentArgs) return false
        if (prefKeyToHandleTags != other.prefKeyToHandleTags) return false
        return true
    }

    /**
     * Returns the key's hash, so it matches the equals rule above.
     */
    override fun hashCode(): Int {
        val result = prefKeyToHandleTags.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NwsHurricaneTropicalAlertPrefFragmentArgs {
            // The loader has to be in place before get runs, since the stored key's class is
            // resolved during unmarshalling.
            bundle.setClassLoader(NwsHurricaneTropicalAlertPrefFragmentArgs::class.java.classLoader)
            val __prefKey : PrefKey.StringSetKey?
            if (bundle.containsKey("prefKeyToHandleTags")) {
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java) || Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    // A stored non-null value of another type makes this cast throw
                    // ClassCastException; a stored null passes the cast and is caught below.
                    __prefKey = bundle.get("prefKeyToHandleTags") as PrefKey.StringSetKey?
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Null is refused here even though the key exists.
                if (__prefKey == null) {
                    throw IllegalArgumentException("Argument \"prefKeyToHandleTags\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default value exists, so a bundle without this key fails at once.
                throw IllegalArgumentException("Required argument \"prefKeyToHandleTags\" is missing and does not have an android:defaultValue")
            }
            return NwsHurricaneTropicalAlertPrefFragmentArgs(__prefKey)
        }
    }
}
