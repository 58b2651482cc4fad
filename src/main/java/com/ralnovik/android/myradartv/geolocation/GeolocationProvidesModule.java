/*
 * Supplies a GeolocationServiceHost by handing the context, Retrofit builder and preference
 * repository to GeolocationModule.INSTANCE. checkNotNullFromProvides throws if the result is null.
 */
package com.ralnovik.android.myradartv.geolocation;

import dagger.internal.Preconditions;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

import retrofit2.Retrofit;

public abstract class GeolocationProvidesModule {
  public static GeolocationServiceHost provideGeolocationServiceHost(Context context, Retrofit.Builder apiFactory,
      PrefRepository prefRepository) {
    return Preconditions.checkNotNullFromProvides(GeolocationModule.INSTANCE.provideGeolocationServiceHost(context, apiFactory, prefRepository));
  }
}
