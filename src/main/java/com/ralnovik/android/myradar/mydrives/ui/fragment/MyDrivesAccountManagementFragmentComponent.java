/*
 * Declares the single call that injects dependencies into a MyDrivesAccountManagementFragment.
 */
package com.ralnovik.android.myradar.mydrives.ui.fragment;

public interface MyDrivesAccountManagementFragmentComponent {
    void injectAccountManagementFragment(MyDrivesAccountManagementFragment instance);
}
