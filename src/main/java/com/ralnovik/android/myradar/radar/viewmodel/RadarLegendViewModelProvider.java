/*
 * Returns the RadarLegendViewModel name as a key, after Dagger's non-null check for provided
 * values.
 */
package com.ralnovik.android.myradar.radar.viewmodel;

public abstract class RadarLegendViewModelProvider implements dagger.internal.Factory {
   public static String getRadarLegendViewModelKey() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(RadarLegendViewModelNames.getRadarLegendViewModelName());
   }
}
