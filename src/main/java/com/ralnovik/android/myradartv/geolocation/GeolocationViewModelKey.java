package com.ralnovik.android.myradartv.geolocation;

/**
 * Provides the viewmodel name string of the {@link
 * com.ralnovik.android.myradartv.geolocation.GeolocationViewModel}.
 */
public abstract class GeolocationViewModelKey implements lk.a_2 {

  /**
   * Returns GeolocationViewModelName's string after passing it through jk.b_2.d.
   */
  public static String className() {
    return (String) jk.b_2.d(GeolocationViewModelName.className());
  }
}
