/*
 * Supplies a Retrofit.Builder, left for callers to finish, which CommonNetModule makes from the
 * OkHttp client and Json instance. A null result is rejected.
 */
package com.ralnovik.android.net.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class RetrofitModule implements dagger.internal.Factory {
    public static Retrofit.Builder provideRetrofitBuilder(OkHttpClient client, kotlinx.serialization.json.Json json) {
        return (Retrofit.Builder) dagger.internal.Preconditions.checkNotNullFromProvides(CommonNetModule.INSTANCE.provideRetrofit(client, json));
    }
}
