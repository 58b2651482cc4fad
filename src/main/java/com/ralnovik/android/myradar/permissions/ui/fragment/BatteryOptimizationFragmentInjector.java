/*
 * Contract used by Hilt_BatteryOptimizationFragment to inject a BatteryOptimizationFragment into
 * its component.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment;

// Injector for BatteryOptimizationFragment
public interface BatteryOptimizationFragmentInjector {
    void inject(BatteryOptimizationFragment batteryOptimizationFragment);

}
