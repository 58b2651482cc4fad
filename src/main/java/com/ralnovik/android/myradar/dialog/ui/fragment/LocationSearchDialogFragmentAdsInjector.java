/*
 * Sets a LocationSearchDialogFragment's fragmentAdModule to the given AdPlacementModule, replacing
 * any earlier value.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import com.ralnovik.android.myradar.ads.AdPlacementModule;

public abstract class LocationSearchDialogFragmentAdsInjector {
  public static void injectAds(LocationSearchDialogFragment instance, AdPlacementModule adModule) {
    instance.fragmentAdModule = adModule;
  }
}
