package com.ralnovik.android.myradar.radar.viewmodel;

public abstract class PerStationViewModelProvider implements lk.a_2 {
   public static String getPerStationViewModelKey() {
      // The key is derived from PerStationViewModelNames, so editing that string changes this key
      // too.
      return (String)jk.b_2.d(PerStationViewModelNames.getPerStationViewModelName());
   }
}
