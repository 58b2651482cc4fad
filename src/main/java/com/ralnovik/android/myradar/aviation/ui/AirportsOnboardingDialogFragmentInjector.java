/*
 * Declares the component method that fills an AirportsOnboardingDialogFragment's injected fields.
 */
package com.ralnovik.android.myradar.aviation.ui;

public interface AirportsOnboardingDialogFragmentInjector {

    void injectAirportsOnboardingDialogFragment(
            AirportsOnboardingDialogFragment airportsOnboardingDialogFragment);
  }
