package com.ralnovik.android.di;

import network.SatelliteApi;

import retrofit2.Retrofit;

public abstract class RetrofitServiceTwoProvider implements dagger.internal.Factory {
  /**
   * No instance is kept in this class; every call goes back to ApiServiceModule.
   */
  public static SatelliteApi createServiceTwo(Retrofit.Builder retrofitBuilder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiServiceModule.INSTANCE.provideSatelliteApi(retrofitBuilder));
  }
}
