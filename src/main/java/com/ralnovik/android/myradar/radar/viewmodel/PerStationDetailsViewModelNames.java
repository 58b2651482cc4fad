/*
 * Supplies the fully qualified PerStationDetailsViewModel class name as a fixed string.
 */
package com.ralnovik.android.myradar.radar.viewmodel;

public abstract class PerStationDetailsViewModelNames {
   public static String getPerStationDetailsViewModelName() {
      return "com.ralnovik.android.myradar.radar.viewmodel.PerStationDetailsViewModel";
   }
}
