/*
 * Supplies the privacy ConsentApi through ApiServiceModule from the Context and a
 * Retrofit.Builder. A null result throws.
 */
package com.ralnovik.android.di;

import android.content.Context;

import privacy.consent.ConsentApi;

import retrofit2.Retrofit;

public abstract class PrivacyApiProvider implements dagger.internal.Factory {
  public static ConsentApi providePrivacyApi(Context app, Retrofit.Builder retrofitBuilder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiServiceModule.INSTANCE.providePrivacyApi(app, retrofitBuilder));
  }
}
