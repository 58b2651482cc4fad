/*
 * Hilt_PowerOutageDetailsFragment.inject casts its component to this and passes itself.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface PowerOutageDetailsFragmentInjector {
    void injectPowerOutageDetailsFragment(PowerOutageDetailsFragment powerOutageDetailsFragment);
}
