package com.ralnovik.android.myradar.app.viewmodel;

public abstract class IntentHandlerViewModelResolver implements dagger.internal.Factory {
  /**
   * Returns checkNotNullFromProvides applied to the key's class name, cast to String.
   */
  public static String getViewModelClassName() {
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(IntentHandlerViewModelKey.getClassName());
  }
}
