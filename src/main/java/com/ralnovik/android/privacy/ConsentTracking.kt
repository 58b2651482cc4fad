/*
 * Base class whose open hooks do nothing, so subclasses override only the consent events they
 * need; its companion holds shared string preference keys.
 */
package com.ralnovik.android.privacy

import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory

open class ConsentTracking {
    companion object {
        internal val SUBJECT_TO_GDPR_KEY = PrefKeyFactory.stringKey("IABConsent_SubjectToGDPR")

        val USP_PRIVACY_KEY = PrefKeyFactory.stringKey("IABUSPrivacy_String")
        val CONSENT_RECORD_KEY = PrefKeyFactory.stringKey("data_consent_record_text")
    }

    open fun onConsentChanged(hasGranted: Boolean, fromSettings: Boolean) {}
    open fun onConsentCleared() {}
}
