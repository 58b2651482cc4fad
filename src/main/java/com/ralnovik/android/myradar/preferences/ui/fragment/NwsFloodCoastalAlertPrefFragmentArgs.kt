/*
 * Reads one navigation argument, a PrefKey.StringSetKey stored under "prefKeyToHandleTags", out of
 * a Bundle through fromBundle. It wraps the key in a NavArgs value whose equality and hash depend
 * on that key alone.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

data class NwsFloodCoastalAlertPrefFragmentArgs(
    val prefKeyToHandleTags: PrefKey.StringSetKey
) : NavArgs {

    /**
     * Two instances are equal exactly when their keys are equal, so the result follows
     * PrefKey.StringSetKey's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is NwsFloodCoastalAlertPrefFragmentArgs) return false
        if (prefKeyToHandleTags != other.prefKeyToHandleTags) return false
        return true
    }

    /**
     * Reuses the key's hash unchanged, so instances that are equal always share a hash.
     */
    override fun hashCode(): Int {
        val result = prefKeyToHandleTags.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NwsFloodCoastalAlertPrefFragmentArgs {
            // The class loader is set before any read, so the bundle can resolve the stored
            // PrefKey.StringSetKey class when it unmarshals the value.
            bundle.setClassLoader(NwsFloodCoastalAlertPrefFragmentArgs::class.java.classLoader)
            val __prefKey : PrefKey.StringSetKey?
            if (bundle.containsKey("prefKeyToHandleTags")) {
                // This test checks the declared class, not the stored value. If the class is
                // neither Parcelable nor Serializable, reading fails with
                // UnsupportedOperationException even though the key is present.
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java) || Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    __prefKey = bundle.get("prefKeyToHandleTags") as PrefKey.StringSetKey?
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected, so the returned object never
                // holds null.
                if (__prefKey == null) {
                    throw IllegalArgumentException("Argument \"prefKeyToHandleTags\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"prefKeyToHandleTags\" is missing and does not have an android:defaultValue")
            }
            return NwsFloodCoastalAlertPrefFragmentArgs(__prefKey)
        }
    }
}
