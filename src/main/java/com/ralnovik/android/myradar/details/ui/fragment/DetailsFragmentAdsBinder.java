/*
 * Static helper that writes the given AdPlacementModule into a DetailsFragment's adModule field,
 * replacing any earlier value.
 */
package com.ralnovik.android.myradar.details.ui.fragment;

import com.ralnovik.android.myradar.ads.AdPlacementModule;

public abstract class DetailsFragmentAdsBinder {
    public static void setAdsController(DetailsFragment root, AdPlacementModule adPlacementModule) {
        root.adModule = adPlacementModule;
    }
}
