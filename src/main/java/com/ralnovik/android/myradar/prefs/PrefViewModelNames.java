/*
 * Supplies the fully qualified PrefViewModel class name as a fixed string.
 */
package com.ralnovik.android.myradar.prefs;

public abstract class PrefViewModelNames {
   public static String getPrefViewModelName() {
      return "com.ralnovik.android.myradar.prefs.PrefViewModel";
   }
}
