/*
 * Supplies the shared OkHttp client for injection. Seven interceptors and the response cache go to
 * CommonNetModule, which assembles the client.
 */
package com.ralnovik.android.net.di;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import interceptor.ApiKeyInterceptor;
import app.net.CacheStatsInterceptor;
import app.net.DeprecationInterceptor;
import app.net.HeadersInterceptor;
import app.net.RealIpInterceptor;
import app.net.ThrottleInterceptor;
import interceptor.UserAgentInterceptor;

public abstract class OkHttpModule implements dagger.internal.Factory {
    public static OkHttpClient provideOkHttpClient(ThrottleInterceptor throttleInterceptor, UserAgentInterceptor userAgentInterceptor, HeadersInterceptor headersInterceptor, CacheStatsInterceptor cacheStatsInterceptor, DeprecationInterceptor deprecationInterceptor, ApiKeyInterceptor apiKeyInterceptor, RealIpInterceptor realIpInterceptor, Cache cache) {
        // checkNotNullFromProvides throws a NullPointerException on a null client. A failed client
        // build then surfaces at injection time, before any request is made.
        return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(CommonNetModule.INSTANCE.provideOkHttpClient(throttleInterceptor, userAgentInterceptor, headersInterceptor, cacheStatsInterceptor, deprecationInterceptor, apiKeyInterceptor, realIpInterceptor, cache));
    }
}
