/*
 * Hilt_AirmetDetailsFragment.inject casts its component to this and passes itself.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface AirmetDetailsFragmentInjector {
    void injectAirmetDetailsFragment(AirmetDetailsFragment airmetDetailsFragment);
}
