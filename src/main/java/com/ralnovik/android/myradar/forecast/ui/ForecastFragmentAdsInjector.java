/*
 * Sets a forecast fragment's adModule field to the given module, replacing any earlier value.
 */
package com.ralnovik.android.myradar.forecast.ui;

import com.ralnovik.android.myradar.ads.AdPlacementModule;

public abstract class ForecastFragmentAdsInjector {
    public static void injectAds(ForecastFragment fragment, AdPlacementModule adPlacementModule) {
        fragment.adModule = adPlacementModule;
    }
}
