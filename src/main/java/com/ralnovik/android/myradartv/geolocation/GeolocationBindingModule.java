package com.ralnovik.android.myradartv.geolocation;

import retrofit2.b0_2;

/**
 * Holds only static methods, and being abstract it is never constructed.
 */
public abstract class GeolocationBindingModule implements lk.a_2 {
  // Builds the host from the given builder, but hands back no instance.
  public static GeolocationHost bindGeolocationHost(b0_2.b_2 retrofitBuilder) {
    GeolocationModule.INSTANCE.provideGeolocationHost(retrofitBuilder);
    android.support.v4.media.a_2.a(jk.b_2.d(null));
    return null;
  }
}
