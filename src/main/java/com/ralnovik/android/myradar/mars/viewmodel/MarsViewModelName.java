/*
 * Returns the Mars view model's fully qualified class name as a constant.
 */
package com.ralnovik.android.myradar.mars.viewmodel;

public abstract class MarsViewModelName {
    public static String getViewModelClassName() {
        return "com.ralnovik.android.myradar.mars.viewmodel.MarsViewModel";
    }
}
