/*
 * Supplies a GeolocationHost by delegating to GeolocationModule.INSTANCE with the context,
 * Retrofit builder and preference repository. checkNotNullFromProvides throws if that call returns
 * null.
 */
package com.ralnovik.android.myradartv.geolocation;

import dagger.internal.Preconditions;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

import retrofit2.Retrofit;

public abstract class GeolocationBindingModule {
  public static GeolocationHost bindGeolocationHost(Context context, Retrofit.Builder retrofitBuilder,
      PrefRepository prefRepository) {
    return Preconditions.checkNotNullFromProvides(GeolocationModule.INSTANCE.provideGeolocationHost(context, retrofitBuilder, prefRepository));
  }
}
