/*
 * Declares the single call that injects dependencies into a MyDrivesPreferenceFragment.
 */
package com.ralnovik.android.myradar.mydrives.ui.fragment;

public interface MyDrivesPreferenceFragmentComponent {
    void injectPreferenceFragment(MyDrivesPreferenceFragment instance);
}
