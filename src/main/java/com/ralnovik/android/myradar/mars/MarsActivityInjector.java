/*
 * Declares the component entry point MarsBaseActivity uses to inject a MarsActivity.
 */
package com.ralnovik.android.myradar.mars;

public interface MarsActivityInjector {
    void injectMarsActivity(MarsActivity marsActivity);
}
