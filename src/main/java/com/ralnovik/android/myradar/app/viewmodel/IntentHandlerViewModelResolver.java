package com.ralnovik.android.myradar.app.viewmodel;

public abstract class IntentHandlerViewModelResolver implements dagger.internal.Factory {
  /**
   * Returns checkNotNullFromProvides applied to the key's class name.
   */
  public static String getViewModelClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(IntentHandlerViewModelKey.getClassName());
  }
}
