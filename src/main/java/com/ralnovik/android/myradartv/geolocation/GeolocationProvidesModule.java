package com.ralnovik.android.myradartv.geolocation;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Holds only static methods, and being abstract this module is never constructed.
 */
public abstract class GeolocationProvidesModule {
  public static GeolocationServiceHost provideGeolocationServiceHost(Retrofit.Builder apiFactory) {
    return Preconditions.checkNotNullFromProvides(GeolocationModule.INSTANCE.provideGeolocationServiceHost(apiFactory));
  }
}
