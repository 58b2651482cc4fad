/*
 * Declares the component entry point that injects a LicensesAttributionsActivity.
 */
package com.ralnovik.android.myradar.licensesattributions.ui;

public interface LicensesAttributionsActivityInjector {
    void injectLicensesAttributionsActivity(LicensesAttributionsActivity licensesAttributionsActivity);
}
