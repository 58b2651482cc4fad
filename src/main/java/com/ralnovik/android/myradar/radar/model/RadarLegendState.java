/*
 * Immutable value pairing two flags, legend visibility and whether a scrubber is showing, with
 * field-by-field equality, a matching hash and a readable toString.
 */
package com.ralnovik.android.myradar.radar.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RadarLegendState {
   public final boolean legendVisible;
   public final boolean scrubberShowing;

   public RadarLegendState(boolean legendVisible, boolean scrubberShowing) {
      this.legendVisible = legendVisible;
      this.scrubberShowing = scrubberShowing;
   }

   public final boolean isLegendVisible() {
      return this.legendVisible;
   }

   public final boolean isScrubberShowing() {
      return this.scrubberShowing;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // Two states are equal only when both flags match; null or any other type is never equal.
      if (this == other) {
         return true;
      } else if (!(other instanceof RadarLegendState)) {
         return false;
      } else {
         RadarLegendState state = (RadarLegendState)other;
         if (this.legendVisible != state.legendVisible) {
            return false;
         } else {
            return this.scrubberShowing == state.scrubberShowing;
         }
      }
   }

   @Override
   public int hashCode() {
      // Each flag becomes 0 or 1 and they combine as first * 31 + second, so the four states hash
      // to 0, 1, 31 and 32; for example legendVisible true with scrubberShowing false gives 1 * 31
      // + 0 = 31.
      int result = this.legendVisible ? 1 : 0;
      if (result != 0) {
         result = 1;
      }

      result *= 31;
      int scrubberValue = this.scrubberShowing ? 1 : 0;
      int scrubberHash = scrubberValue;
      if (scrubberValue != 0) {
         scrubberHash = 1;
      }

      return result + scrubberHash;
   }

   @Override
   @NotNull
   public String toString() {
      return "RadarLegendState(legendVisible=" + this.legendVisible + ", scrubberShowing=" + this.scrubberShowing + ")";
   }
}
