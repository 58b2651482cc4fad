/*
 * Returns the fully qualified PhotoRegViewModel class name as a fixed string.
 */
package com.ralnovik.android.myradar.photos.viewmodel;

public abstract class PhotoRegViewModelKey {
  public static String className() {
    return "com.ralnovik.android.myradar.photos.viewmodel.PhotoRegViewModel";
  }
}
