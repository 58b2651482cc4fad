/*
 * Holds the one required navigation argument, isFromSettings, and rebuilds it from a Bundle.
 * fromBundle throws when the key is absent because no default exists. equals, hashCode and
 * toString look only at that flag, so instances with the same flag are equal and hash alike.
 */
package com.ralnovik.android.myradar.privacy.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

class PrivacyConsentFragmentArgs(
    val isFromSettings: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrivacyConsentFragmentArgs {
            // Sets this class's loader on the bundle before reading from it.
            bundle.classLoader = PrivacyConsentFragmentArgs::class.java.classLoader
            val isFromSettings : Boolean
            // Checked first because getBoolean returns false for a missing key, which would look
            // like an explicit false.
            if (bundle.containsKey("isFromSettings")) {
                isFromSettings = bundle.getBoolean("isFromSettings")
            } else {
                throw IllegalArgumentException("Required argument \"isFromSettings\" is missing and does not have an android:defaultValue")
            }
            return PrivacyConsentFragmentArgs(isFromSettings)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivacyConsentFragmentArgs) return false

        if (isFromSettings != other.isFromSettings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Gives 1 for true and 0 for false, since 31 * 0 adds nothing.
        result = 31 * result + (if (isFromSettings) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PrivacyConsentFragmentArgs(isFromSettings=$isFromSettings)"
    }
}
