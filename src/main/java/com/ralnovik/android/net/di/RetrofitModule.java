package com.ralnovik.android.net.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class RetrofitModule implements lk.a_2 {
    /**
     * The builder comes from CommonNetModule.provideRetrofit using the shared client and json.
     */
    public static Retrofit.Builder provideRetrofitBuilder(OkHttpClient client, sm.a_2 json) {
        return (Retrofit.Builder) jk.b_2.d(CommonNetModule.INSTANCE.provideRetrofit(client, json));
    }
}
