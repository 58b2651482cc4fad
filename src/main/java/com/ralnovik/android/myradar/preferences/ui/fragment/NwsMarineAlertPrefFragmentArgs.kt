/*
 * Holds the single required argument of this navigation destination, a PrefKey.StringSetKey stored
 * under "prefKeyToHandleTags", and rebuilds it from a Bundle. fromBundle either returns an
 * instance with a non-null key or throws; it never falls back to a default.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

data class NwsMarineAlertPrefFragmentArgs(
    val prefKeyToHandleTags: PrefKey.StringSetKey
) : NavArgs {

    /**
     * Equality and hashCode both rest only on prefKeyToHandleTags, so two args with equal keys are
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is NwsMarineAlertPrefFragmentArgs) return false
        if (prefKeyToHandleTags != other.prefKeyToHandleTags) return false
        return true
    }

    override fun hashCode(): Int {
        val result = prefKeyToHandleTags.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NwsMarineAlertPrefFragmentArgs {
            // Set before reading so that a parcelled key can be rebuilt with this app's classes.
            bundle.setClassLoader(NwsMarineAlertPrefFragmentArgs::class.java.classLoader)
            val __prefKey : PrefKey.StringSetKey?
            if (bundle.containsKey("prefKeyToHandleTags")) {
                // The check is on the declared type, not the stored value, so it gives the same
                // answer on every call.
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java) || Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    __prefKey = bundle.get("prefKeyToHandleTags") as PrefKey.StringSetKey?
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__prefKey == null) {
                    throw IllegalArgumentException("Argument \"prefKeyToHandleTags\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"prefKeyToHandleTags\" is missing and does not have an android:defaultValue")
            }
            return NwsMarineAlertPrefFragmentArgs(__prefKey)
        }
    }
}
