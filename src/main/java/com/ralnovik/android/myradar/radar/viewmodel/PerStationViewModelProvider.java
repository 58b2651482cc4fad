/*
 * Returns the PerStationViewModel name as a key, after Dagger's non-null check for provided
 * values.
 */
package com.ralnovik.android.myradar.radar.viewmodel;

public abstract class PerStationViewModelProvider implements dagger.internal.Factory {
   public static String getPerStationViewModelKey() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(PerStationViewModelNames.getPerStationViewModelName());
   }
}
