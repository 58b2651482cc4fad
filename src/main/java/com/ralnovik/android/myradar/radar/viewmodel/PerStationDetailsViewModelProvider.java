package com.ralnovik.android.myradar.radar.viewmodel;

public abstract class PerStationDetailsViewModelProvider implements lk.a_2 {
   public static String getPerStationDetailsViewModelKey() {
      // The key is derived from PerStationDetailsViewModelNames, so editing that string changes
      // this key too.
      return (String)jk.b_2.d(PerStationDetailsViewModelNames.getPerStationDetailsViewModelName());
   }
}
