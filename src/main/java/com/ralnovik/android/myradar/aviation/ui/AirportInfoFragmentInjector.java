/*
 * Declares the Hilt component method that fills an AirportInfoFragment's injected fields.
 */
package com.ralnovik.android.myradar.aviation.ui;

public interface AirportInfoFragmentInjector {

    void injectAirportInfoFragment(AirportInfoFragment airportInfoFragment);
}
