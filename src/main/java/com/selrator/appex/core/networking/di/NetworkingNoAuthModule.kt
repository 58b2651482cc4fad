/*
 * Defines Koin modules that build Moshi, OkHttp and Retrofit for unauthenticated calls. The common
 * module holds one shared Moshi and makes a new timed OkHttpClient.Builder on each request. The
 * no-auth module adds user-agent and logging interceptors to a client, then builds the Retrofit
 * named FACTORY_NO_AUTH. Each nullable argument, when passed, replaces the object otherwise taken
 * from Koin.
 */
package com.selrator.appex.core.networking.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.networking.constants.FACTORY_NO_AUTH
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The no-auth module resolves Moshi and OkHttpClient.Builder from here unless they are passed in,
 * so both modules must be loaded together.
 */
fun fetchNetworkingCommonModule(
    adapterFactory: KotlinJsonAdapterFactory? = null,
    timeout: Long? = null,
    timeoutUnit: TimeUnit? = null
) = module{
    //All things common to both auth and no auth
    single<Moshi> {
        val jsonAdapterFactory = adapterFactory ?: KotlinJsonAdapterFactory()
        Moshi.Builder().add(jsonAdapterFactory).build()
    }
    factory<OkHttpClient.Builder> {
        // Defaults to 45 seconds; a timeout of 10 with no unit gives 10 seconds.
        val timOut = timeout ?: TIMEOUT_SECS
        val timOutUnit = timeoutUnit ?: TimeUnit.SECONDS
        OkHttpClient.Builder().callTimeout(timOut, timOutUnit)
    }
}

fun fetchNetworkingNoAuthModule(
    clientBuilder: OkHttpClient.Builder? = null,
    runtimeEnvironment: RuntimeEnvironment? = null,
    client: OkHttpClient? = null,
    converterFactory: Converter.Factory? = null,
    moshi: Moshi? = null,
    uaInterceptor: Interceptor? = null,
    loggingInterceptor: Interceptor? = null
) = module{
    factory<OkHttpClient> {
        // Building the client and calling newBuilder copies the passed builder, so repeated
        // resolutions don't keep adding interceptors to the caller's builder.
        val builder = clientBuilder?.build()?.newBuilder() ?: get<OkHttpClient.Builder>()
        val userAgentInterceptor = uaInterceptor ?: get<Interceptor>(named("UserAgentInterceptor"))
        val httpLoggingInterceptor = loggingInterceptor ?: get<Interceptor>(named("HttpLoggingInterceptor"))
        builder.addInterceptor(userAgentInterceptor).addInterceptor(httpLoggingInterceptor).build()
    }
    factory<Retrofit>(named(FACTORY_NO_AUTH)) {
        val retrofitBaseUrl = runtimeEnvironment ?: get<RuntimeEnvironment>()
        val retrofitOkHttpClient = client ?: get<OkHttpClient>()
        // This is resolved even when a converter factory is passed, so a Moshi definition must
        // exist.
        val mMoshi = moshi ?: get<Moshi>()
        val retrofitConverterFactory = converterFactory ?: MoshiConverterFactory.create(mMoshi)
        // A SharedPreferences binding is required, because the stored base-URL override is read on
        // every resolution.
        fetchRetrofitBuilder(
            retrofitBaseUrl, retrofitOkHttpClient, retrofitConverterFactory!!,
            get<SharedPreferences>().getString(API_BASE_URL_PREFERENCE, null)
        ).build()
    }
}

/**
 * The SDK preference that points the SDK at another API server than its environment's, e.g. a
 * local stand-in at `http://127.0.0.1:8093/`.
 */
const val API_BASE_URL_PREFERENCE = "api_base_url"

fun fetchRetrofitBuilder(
    runtimeEnvironment: RuntimeEnvironment,
    client: OkHttpClient,
    converterFactory: Converter.Factory,
    baseUrlOverride: String? = null
): Retrofit.Builder {
    // A non-null preference override takes the place of the environment's URL.
    return Retrofit.Builder().baseUrl(baseUrlOverride ?: runtimeEnvironment.baseUrl)
        .addConverterFactory(converterFactory).client(client)
}

private const val TIMEOUT_SECS = 45L
