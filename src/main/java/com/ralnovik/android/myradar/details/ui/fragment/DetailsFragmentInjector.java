package com.ralnovik.android.myradar.details.ui.fragment;

/**
 * Used by Hilt_DetailsFragment.inject with the fragment returned by ik.e_2.a.
 */
public interface DetailsFragmentInjector {
    void inject(DetailsFragment detailsFragment);
}
