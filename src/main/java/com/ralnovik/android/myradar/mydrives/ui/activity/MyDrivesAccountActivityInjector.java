/*
 * Declares the component entry point that injects a MyDrivesAccountActivity.
 */
package com.ralnovik.android.myradar.mydrives.ui.activity;

public interface MyDrivesAccountActivityInjector {
    void injectMyDrivesAccountActivity(MyDrivesAccountActivity myDrivesAccountActivity);
}
