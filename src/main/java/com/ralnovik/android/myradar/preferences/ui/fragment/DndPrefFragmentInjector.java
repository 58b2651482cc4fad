/*
 * Single entry point the injection component uses to fill a DndPrefFragment's dependencies.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment;

public interface DndPrefFragmentInjector {
    void inject(DndPrefFragment dndPrefFragment);
}
