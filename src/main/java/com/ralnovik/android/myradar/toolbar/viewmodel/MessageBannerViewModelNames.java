/*
 * Returns the fully qualified MessageBannerViewModel class name as a constant string.
 */
package com.ralnovik.android.myradar.toolbar.viewmodel;

public abstract class MessageBannerViewModelNames {
    public static String getClassName() {
        return "com.ralnovik.android.myradar.toolbar.viewmodel.MessageBannerViewModel";
    }
}
