package com.ralnovik.android.myradartv.geolocation;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradartv.geolocation.GeolocationViewModel}.
 */
public abstract class GeolocationViewModelName {

  /**
   * Must equal the class's fully qualified name, which a rename would not update.
   */
  public static String className() {
    return "com.ralnovik.android.myradartv.geolocation.GeolocationViewModel";
  }
}
