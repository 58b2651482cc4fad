/*
 * Hilt_HurricaneDetailsFragment.inject casts its component to this and passes itself.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface HurricaneDetailsFragmentInjector {
    void injectHurricaneDetailsFragment(HurricaneDetailsFragment hurricaneDetailsFragment);
}
