/*
 * Single entry point the injection component uses to fill a BasePrefFragment's dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface BasePrefFragmentInjector {
    void inject(BasePrefFragment prefFragment);
}
