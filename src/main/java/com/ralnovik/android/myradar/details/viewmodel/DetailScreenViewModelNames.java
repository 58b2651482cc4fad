package com.ralnovik.android.myradar.details.viewmodel;

/**
 * Holds the fully qualified class name of the detail screen view model.
 */
public abstract class DetailScreenViewModelNames {
  /**
   * Fixed literal that must match the view model's fully qualified name; renames do not update it.
   */
  public static String getClassName() {
    return "com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel";
  }
}
