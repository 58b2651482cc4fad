/*
 * Returns the licenses and attributions view model's fully qualified class name as a fixed string.
 */
package com.ralnovik.android.myradar.licensesattributions.vm;

public abstract class LicensesAttributionsViewModelName {
    public static String getViewModelClassName() {
        return "com.ralnovik.android.myradar.licensesattributions.vm.LicensesAttributionsViewModel";
    }
}
