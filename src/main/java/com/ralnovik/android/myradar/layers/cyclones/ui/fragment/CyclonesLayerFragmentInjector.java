/*
 * Declares the single entry point a Dagger component uses to inject a CyclonesLayerFragment.
 */
package com.ralnovik.android.myradar.layers.cyclones.ui.fragment;

public interface CyclonesLayerFragmentInjector {
    void injectCyclonesLayerFragment(CyclonesLayerFragment cyclonesLayerFragment);
}
