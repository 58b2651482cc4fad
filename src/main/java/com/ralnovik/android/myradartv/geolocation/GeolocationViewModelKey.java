package com.ralnovik.android.myradartv.geolocation;

import dagger.internal.Preconditions;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradartv.geolocation.GeolocationViewModel}.
 */
public abstract class GeolocationViewModelKey {

  /**
   * Returns GeolocationViewModelName's string after passing it through Preconditions.checkNotNullFromProvides.
   */
  public static String className() {
    return Preconditions.checkNotNullFromProvides(GeolocationViewModelName.className());
  }
}
