/*
 * Builds a Koin module that provides a Retrofit instance under the "FactoryWithAuth" qualifier,
 * also bound to the Retrofit type. Any dependency can be passed in to override it, and any left
 * null is resolved from the Koin graph when the factory runs. Because it is a factory, every
 * lookup builds a fresh Retrofit.
 */
@file:JvmName("AuthorizedNetworkingModuleKt")

package com.selrator.appex.registration.networking.di

import android.content.SharedPreferences
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.networking.di.API_BASE_URL_PREFERENCE
import com.selrator.appex.core.networking.di.fetchRetrofitBuilder
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

const val INTERCEPTOR_TOKEN: String = "TokenInterceptor"
const val INTERCEPTOR_SESSION: String = "SessionInterceptor"
const val INTERCEPTOR_CACHE_OFFLINE: String = "CacheInterceptorOffline"
const val INTERCEPTOR_CACHE_ONLINE: String = "CacheInterceptorOnline"

fun fetchAuthorizedNetworkModule(
    clientAuth: ClientAuthOkHttp? = null,
    environment: RuntimeEnvironment? = null,
    converterFactory: Converter.Factory? = null,
    client: OkHttpClient? = null,
    moshi: Moshi? = null
): Module {

    return module {
        factory (named("FactoryWithAuth")) {
            val auth = clientAuth ?: get<ClientAuthOkHttp>()
            val env = environment ?: get<RuntimeEnvironment>()
            val resolvedMoshi = moshi ?: get<Moshi>()
            // With no converter factory passed in, JSON conversion uses the resolved Moshi, so a
            // Moshi must be passed in or available in Koin.
            val converter = converterFactory ?: MoshiConverterFactory.create(resolvedMoshi)
            // The OkHttp client defaults to auth.client, not to a client registered in Koin.
            val okHttpClient = client ?: auth.client

            // The base URL preference is read on every build and is null when unset; it is passed
            // to fetchRetrofitBuilder as is.
            fetchRetrofitBuilder(
                env,
                okHttpClient,
                converter,
                get<SharedPreferences>().getString(API_BASE_URL_PREFERENCE, null)
            ).build()
        } bind Retrofit::class
    }
}
