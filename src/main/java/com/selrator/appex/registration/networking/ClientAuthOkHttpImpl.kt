/*
 * Sets up the authenticated OkHttpClient through Koin. fetchClientCache registers a disk cache in
 * the context's cacheDir. When httpCache is enabled, fetchClientAuthModule adds that cache, the
 * online and offline cache interceptors and the logging interceptor to the builder.
 * ClientAuthOkHttpImpl then appends the user-agent, token and session interceptors.
 * fetchHttpLoggingInterceptor supplies the logging interceptor that the auth module looks up by
 * name. All lookups happen when each singleton is first created.
 */
package com.selrator.appex.registration.networking

import android.content.Context
import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.observable.BaseObservableImpl
import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * clientBuilder is a var because each addInterceptor result is assigned back to it.
 */
internal class ClientAuthOkHttpImpl(
    var clientBuilder: OkHttpClient.Builder,
    interceptors: List<Interceptor>
) : BaseObservableImpl<ClientAuthOkHttp.Listener>(), ClientAuthOkHttp {

    init {
        // Interceptors are appended in list order, after any already on the builder. For example,
        // with cache enabled the application order is offline cache, logging, user agent, token,
        // session.
        interceptors.onEach {
            clientBuilder = clientBuilder.addInterceptor(it)
        }
    }

    /**
     * The client is built once, on first access. Changes made to clientBuilder after that do not
     * reach it.
     */
    override val client: OkHttpClient by lazy {
        clientBuilder.build()
    }

    override fun clearCache() {
        // Has no effect when no cache was set, as in the cache-disabled path. Calling it builds
        // the client if it has not been built yet.
        client.cache?.evictAll()
    }
}

fun fetchClientCache(
    context: Context? = null,
    config: ArityConfig? = null
) = module {

    single {

        val mContext = context ?: androidContext()
        // An explicit config takes priority over the one resolved from Koin.
        val mHttpConfig = config ?: get()

        //Default Size is 500 KB
        val cacheSize = mHttpConfig.httpCache?.cacheSize
            ?: StorageConverter(500L, StorageConverter.StorageUnit.KILOBYTES)

        //Build the local cache using the given context to store the web cache.
        val mHttpCache = File(mContext.cacheDir, "arity-http-cache")

        // The cache's maximum size in bytes is cacheSize.toBytes() as a Long.
        Cache(mHttpCache, cacheSize.toBytes().toLong())

    }
}

fun fetchClientAuthModule(
    cache: Cache? = null,
    clientBuilder: OkHttpClient.Builder? = null,
    tokenInterceptor: Interceptor? = null,
    sessionInterceptor: SessionInterceptor? = null,
    arityConfig: ArityConfig? = null,
    uaInterceptor: Interceptor? = null,
    onlineCacheInterceptor: CacheInterceptor? = null,
    offlineCacheInterceptor: CacheInterceptor? = null,
    loggingInterceptor: Interceptor? = null
) = module {

    single {
        val mArityRegistrationConfig = arityConfig ?: get()
        // A missing httpCache section counts as disabled.
        val mIsHttpCacheEnabled = (mArityRegistrationConfig.httpCache?.isEnabled ?: false)

        // ArityConfig Fixed Size Cache is not Enabled Return null.
        val mHttpCache: Cache? = if (mIsHttpCacheEnabled) {
            // Without an explicit cache, this resolves the Cache singleton that fetchClientCache
            // registers.
            cache ?: get()
        } else {
            null
        }
        val mTokenInterceptor: Interceptor = tokenInterceptor ?: get(named("TokenInterceptor"))
        val mSessionInterceptor: SessionInterceptor =
            sessionInterceptor ?: get(named("SessionInterceptor"))

        val mUserAgentInterceptor: Interceptor =
            uaInterceptor ?: get(named("UserAgentInterceptor"))

        // This is resolved even when the cache is disabled, but it is only added in the enabled
        // branch.
        val mHttpLoggingInterceptor: Interceptor =
            loggingInterceptor ?: get(named("HttpLoggingInterceptor"))

        //ArityConfig Enabled Using the FixedSize Cache.
        val clientAuthBuilder: OkHttpClient.Builder = if (mIsHttpCacheEnabled) {

            // As a network interceptor it sees only responses that come from the network, not ones
            // served from the cache.
            val mCacheControlInterceptor: CacheInterceptor =
                onlineCacheInterceptor ?: get(named("CacheInterceptorOnline"))
            val mOfflineControlInterceptor: CacheInterceptor =
                offlineCacheInterceptor ?: get(named("CacheInterceptorOffline"))

            (clientBuilder ?: get())
                .cache(mHttpCache)
                .addNetworkInterceptor(mCacheControlInterceptor) //This is for online
                .addInterceptor(mOfflineControlInterceptor)      //This is for offline
                .addInterceptor(mHttpLoggingInterceptor)          //Adding the OkHttp Logging Interceptor
        } else {
            //No Cache will be used via interceptor.

            (clientBuilder ?: get())
        }

        // The builder passed here may already carry cache interceptors. The listed interceptors go
        // after them.
        ClientAuthOkHttpImpl(
            clientAuthBuilder,
            listOf(
                mUserAgentInterceptor,
                mTokenInterceptor,
                mSessionInterceptor
            )
        )
    } bind ClientAuthOkHttp::class
}

fun fetchHttpLoggingInterceptor() = module {

    // Logging interceptor registered under its name, with logging turned off.
    single(named("HttpLoggingInterceptor")) {
        // Level.NONE makes the interceptor log nothing.
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    } bind Interceptor::class
}
