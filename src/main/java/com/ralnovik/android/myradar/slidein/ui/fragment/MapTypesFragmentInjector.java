/*
 * Declares one method that injects dependencies into a MapTypesFragment instance.
 */
package com.ralnovik.android.myradar.slidein.ui.fragment;

public interface MapTypesFragmentInjector {
    void inject(MapTypesFragment mapTypesFragment);
}
