/*
 * Static resolveClassName() returns DetailScreenViewModelNames.getClassName(), and fails if that
 * value is null.
 */
package com.ralnovik.android.myradar.details.viewmodel;

public abstract class DetailScreenViewModelBinding implements dagger.internal.Factory {
  public static String resolveClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DetailScreenViewModelNames.getClassName());
  }
}
