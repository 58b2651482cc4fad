/*
 * Returns the PrefViewModel name as a key, passed through Dagger's non-null check for provided
 * values.
 */
package com.ralnovik.android.myradar.prefs;

public abstract class PrefViewModelProvider implements dagger.internal.Factory {
   public static String getPrefViewModelKey() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(PrefViewModelNames.getPrefViewModelName());
   }
}
