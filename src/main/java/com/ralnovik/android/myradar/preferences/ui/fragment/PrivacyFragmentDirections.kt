/*
 * Builds the navigation action from the privacy screen to the privacy consent screen; only the
 * companion factory can create it. Each read of arguments returns a fresh Bundle holding
 * isFromSettings.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class PrivacyFragmentDirections private constructor() {
    private data class PrivacyToPrivacyConsentAction(val isFromSettings: Boolean) :
            NavDirections {
        /**
         * Ties this action to the navigation graph's actionPrivacyToPrivacyConsent id.
         */
        override val actionId: Int = ResourceIds.actionPrivacyToPrivacyConsent

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isFromSettings", this.isFromSettings)
                return result
            }

        /**
         * Maps true to 1 and false to 0, matching the data-class equality on isFromSettings.
         */
        override fun hashCode(): Int = if (isFromSettings) 1 else 0
    }

    companion object {
        fun actionToPrivacyConsent(isFromSettings: Boolean): NavDirections = PrivacyToPrivacyConsentAction(isFromSettings)
    }
}
