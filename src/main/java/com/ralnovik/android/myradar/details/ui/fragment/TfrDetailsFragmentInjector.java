/*
 * Hilt_TfrDetailsFragment.inject casts its component to this and passes itself.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

public interface TfrDetailsFragmentInjector {
    void injectTfrDetailsFragment(TfrDetailsFragment tfrDetailsFragment);
}
