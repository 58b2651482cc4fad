/*
 * Extracts one required PrefKey.StringSetKey from a Bundle entry named "prefKeyToHandleTags" into
 * an immutable NavArgs holder. The value is checked in order for presence, a storable type and
 * non-null content, and equality and hashing follow that single key.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

data class NwsWinterSnowFreezeAlertPrefFragmentArgs(
    val prefKeyToHandleTags: PrefKey.StringSetKey
) : NavArgs {

    /**
     * Compares only prefKeyToHandleTags, so equality follows the key type's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is NwsWinterSnowFreezeAlertPrefFragmentArgs) return false
        if (prefKeyToHandleTags != other.prefKeyToHandleTags) return false
        return true
    }

    /**
     * Returns the key's hash, which keeps hash-based collections consistent with equals.
     */
    override fun hashCode(): Int {
        val result = prefKeyToHandleTags.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NwsWinterSnowFreezeAlertPrefFragmentArgs {
            // The loader is set before reading so the custom key class resolves when the bundle
            // unmarshals its contents.
            bundle.setClassLoader(NwsWinterSnowFreezeAlertPrefFragmentArgs::class.java.classLoader)
            val __prefKey : PrefKey.StringSetKey?
            if (bundle.containsKey("prefKeyToHandleTags")) {
                // This decision rests on the key's class, not on the stored object; a class that
                // is neither Parcelable nor Serializable ends in UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java) || Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    __prefKey = bundle.get("prefKeyToHandleTags") as PrefKey.StringSetKey?
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present but null value is rejected, so the constructor below only ever gets a
                // non-null key.
                if (__prefKey == null) {
                    throw IllegalArgumentException("Argument \"prefKeyToHandleTags\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument is required and has no default, so a missing key throws.
                throw IllegalArgumentException("Required argument \"prefKeyToHandleTags\" is missing and does not have an android:defaultValue")
            }
            return NwsWinterSnowFreezeAlertPrefFragmentArgs(__prefKey)
        }
    }
}
