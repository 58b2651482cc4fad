/*
 * Assigns the supplied AdPlacementModule to a MapItemSelectDialogFragment's adModule field,
 * replacing whatever was there.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment;

import com.ralnovik.android.myradar.ads.AdPlacementModule;

public abstract class MapItemSelectDialogFragmentAdsInjector {
  public static void injectAds(MapItemSelectDialogFragment instance, AdPlacementModule adModule) {
    instance.adModule = adModule;
  }
}
