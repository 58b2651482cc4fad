/*
 * Supplies a fixed, fully qualified class-name string for the ArityViewModel.
 */
package com.ralnovik.android.myradar.mydrives.viewmodel;

public abstract class ArityViewModelKey {
    public static String provide() {
        return "com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel";
    }
}
