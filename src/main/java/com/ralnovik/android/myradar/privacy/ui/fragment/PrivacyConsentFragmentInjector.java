/*
 * Contract that Hilt_PrivacyConsentFragment casts its generated component to in order to inject a
 * PrivacyConsentFragment.
 */
package com.ralnovik.android.myradar.privacy.ui.fragment;

public
interface PrivacyConsentFragmentInjector {
    void inject(PrivacyConsentFragment fragment);
}
