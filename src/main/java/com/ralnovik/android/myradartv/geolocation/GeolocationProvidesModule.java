package com.ralnovik.android.myradartv.geolocation;

import retrofit2.b0_2;

/**
 * Holds only static methods, and being abstract this module is never constructed.
 */
public abstract class GeolocationProvidesModule implements lk.a_2 {
  // Builds the service host from the given builder, but hands back no instance.
  public static GeolocationServiceHost provideGeolocationServiceHost(b0_2.b_2 apiFactory) {
    GeolocationModule.INSTANCE.provideGeolocationServiceHost(apiFactory);
    android.support.v4.media.a_2.a(jk.b_2.d(null));
    return null;
  }
}
