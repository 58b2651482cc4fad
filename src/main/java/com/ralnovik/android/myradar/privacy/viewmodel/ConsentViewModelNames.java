/*
 * Supplies the fully qualified ConsentViewModel class name as a fixed string.
 */
package com.ralnovik.android.myradar.privacy.viewmodel;

public abstract class ConsentViewModelNames {
   public static String getConsentViewModelName() {
      return "com.ralnovik.android.myradar.privacy.viewmodel.ConsentViewModel";
   }
}
