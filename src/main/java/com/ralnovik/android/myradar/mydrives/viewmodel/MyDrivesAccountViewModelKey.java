/*
 * Supplies a fixed, fully qualified class-name string for MyDrivesAccountViewModel.
 */
package com.ralnovik.android.myradar.mydrives.viewmodel;

public abstract class MyDrivesAccountViewModelKey {
    public static String provide() {
        return "com.ralnovik.android.myradar.mydrives.viewmodel.MyDrivesAccountViewModel";
    }
}
