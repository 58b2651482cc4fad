/*
 * Hilt_EarthquakeDetailsFragment.inject casts its component to this, passing itself here.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface EarthquakeDetailsFragmentInjector {
    void injectEarthquakeDetailsFragment(EarthquakeDetailsFragment earthquakeDetailsFragment);
}
