/*
 * Returns the AirportsViewModel class name from AirportsViewModelClassName after Dagger's non-null
 * provision check.
 */
package com.ralnovik.android.myradar.aviation.viewmodel;

public abstract class AirportsViewModelNameResolver implements dagger.internal.Factory {
  public static String getName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AirportsViewModelClassName.getClassName());
  }
}
