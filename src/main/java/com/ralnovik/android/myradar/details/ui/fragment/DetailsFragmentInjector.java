package com.ralnovik.android.myradar.details.ui.fragment;

/**
 * Used by Hilt_DetailsFragment.inject with the fragment returned by UnsafeCasts.unsafeCast.
 */
public interface DetailsFragmentInjector {
    void inject(DetailsFragment detailsFragment);
}
