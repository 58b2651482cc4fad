/*
 * Supplies the SatelliteApi through ApiServiceModule from the Context and a Retrofit.Builder. A
 * null result throws.
 */
package com.ralnovik.android.di;

import android.content.Context;

import network.SatelliteApi;

import retrofit2.Retrofit;

public abstract class SatelliteApiProvider implements dagger.internal.Factory {
  public static SatelliteApi provideSatelliteApi(Context app, Retrofit.Builder retrofitBuilder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiServiceModule.INSTANCE.provideSatelliteApi(app, retrofitBuilder));
  }
}
