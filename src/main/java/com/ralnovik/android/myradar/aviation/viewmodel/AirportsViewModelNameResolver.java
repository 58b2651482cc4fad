package com.ralnovik.android.myradar.aviation.viewmodel;

public abstract class AirportsViewModelNameResolver implements dagger.internal.Factory {
  public static String getName() {
    // The cast throws ClassCastException if dagger.internal.Preconditions.d returns anything other than a String.
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(AirportsViewModelClassName.getClassName());
  }
}
