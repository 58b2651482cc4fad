/*
 * Single entry point the injection component uses to fill a ComposePrefFragment's dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface ComposePrefFragmentInjector {
    void inject(ComposePrefFragment composePrefFragment);
}
