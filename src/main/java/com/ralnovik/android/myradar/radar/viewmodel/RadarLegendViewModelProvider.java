package com.ralnovik.android.myradar.radar.viewmodel;

public abstract class RadarLegendViewModelProvider implements lk.a_2 {
   public static String getRadarLegendViewModelKey() {
      // The key is derived from RadarLegendViewModelNames, so editing that string changes this key
      // too.
      return (String)jk.b_2.d(RadarLegendViewModelNames.getRadarLegendViewModelName());
   }
}
