/*
 * Returns the PerStationDetailsViewModel name as a key, after Dagger's non-null check for provided
 * values.
 */
package com.ralnovik.android.myradar.radar.viewmodel;

public abstract class PerStationDetailsViewModelProvider implements dagger.internal.Factory {
   public static String getPerStationDetailsViewModelKey() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(PerStationDetailsViewModelNames.getPerStationDetailsViewModelName());
   }
}
