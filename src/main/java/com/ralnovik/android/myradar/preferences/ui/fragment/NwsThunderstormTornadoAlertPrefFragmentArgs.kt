/*
 * Parses the "prefKeyToHandleTags" Bundle entry into a non-null PrefKey.StringSetKey and keeps it
 * as this class's NavArgs data. fromBundle checks that the entry is present, that the type can be
 * stored and that the value is not null, in that order, throwing at the first check that fails.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

data class NwsThunderstormTornadoAlertPrefFragmentArgs(
    val prefKeyToHandleTags: PrefKey.StringSetKey
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Anything other than an instance of this class is unequal; two instances match only if
        // their keys match.
        if (other == null || other !is NwsThunderstormTornadoAlertPrefFragmentArgs) return false
        if (prefKeyToHandleTags != other.prefKeyToHandleTags) return false
        return true
    }

    /**
     * Uses the key's hash as is, giving equal objects equal hashes.
     */
    override fun hashCode(): Int {
        val result = prefKeyToHandleTags.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NwsThunderstormTornadoAlertPrefFragmentArgs {
            // The class loader must be set before the read, because unmarshalling
            // PrefKey.StringSetKey needs the app's classes.
            bundle.setClassLoader(NwsThunderstormTornadoAlertPrefFragmentArgs::class.java.classLoader)
            val __prefKey : PrefKey.StringSetKey?
            if (bundle.containsKey("prefKeyToHandleTags")) {
                // The check runs on PrefKey.StringSetKey's class; if it is neither Parcelable nor
                // Serializable, the read is refused with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java) || Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    __prefKey = bundle.get("prefKeyToHandleTags") as PrefKey.StringSetKey?
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // An explicit null stored under the key ends here with IllegalArgumentException.
                if (__prefKey == null) {
                    throw IllegalArgumentException("Argument \"prefKeyToHandleTags\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A bundle lacking the key cannot fall back to a default, so it throws.
                throw IllegalArgumentException("Required argument \"prefKeyToHandleTags\" is missing and does not have an android:defaultValue")
            }
            return NwsThunderstormTornadoAlertPrefFragmentArgs(__prefKey)
        }
    }
}
