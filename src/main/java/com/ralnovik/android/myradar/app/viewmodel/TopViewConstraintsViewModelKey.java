/*
 * Returns the fully qualified class name of TopViewConstraintsViewModel as a constant string.
 */
package com.ralnovik.android.myradar.app.viewmodel;

public abstract class TopViewConstraintsViewModelKey {
  public static String getClassName() {
    return "com.ralnovik.android.myradar.app.viewmodel.TopViewConstraintsViewModel";
  }
}
