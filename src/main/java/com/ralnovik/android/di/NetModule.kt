/*
 * Builds the app's networking objects: an OkHttpClient with a disk cache and interceptors, the
 * pieces built on that client (a Coil image loader, a Fetcher and a Retrofit builder), and the
 * Json used to decode responses. Data flows from provideCache into provideOkHttpClient. That
 * client then feeds provideImageLoaderFactory, provideHttpFetcher and provideRetrofit. Separately,
 * provideSerializersModule feeds provideJson, which also feeds provideRetrofit. The object holds
 * no state and every provide function builds a new instance per call, so whether the pieces share
 * one client or cache depends on the caller.
 */
package com.ralnovik.android.di

import android.content.Context

import coil.ImageLoader
import coil.ImageLoaderFactory

import com.ralnovik.android.myradar.forecast.model.deserializer.AqiCategoryDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.CloudCoverageDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.DistanceUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.MoonPhaseDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.PressureUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.PercentUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WeatherConditionIconDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WindDirectionDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WindVelocityUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.ZoneIdDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.ZonedDateTimeDeserializer
import com.ralnovik.android.myradar.forecast.model.units.CloudCoverage
import com.ralnovik.android.myradar.forecast.model.units.Distance
import com.ralnovik.android.myradar.forecast.model.units.MoonPhase
import com.ralnovik.android.myradar.forecast.model.units.Percentage
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import com.ralnovik.android.myradar.forecast.model.units.Temperature
import com.ralnovik.android.myradar.forecast.model.units.UnitCategory
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.model.units.WindDirection
import com.ralnovik.android.myradar.forecast.model.units.WindSpeed
import app.net.CacheDeborkifier
import app.net.CacheStatsInterceptor
import app.net.DeprecationInterceptor
import app.net.RealIpInterceptor
import app.net.NetworkStatusInterceptor
import com.ralnovik.android.myradar.net.OkHttpFetcher
import app.net.HeadersInterceptor
import app.net.ThrottleInterceptor

import httpfetch.Fetcher

import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object NetModule {

    /**
     * Returns a factory rather than a loader, so the ImageLoader is only built when Coil asks the
     * factory for one. Until then the lambda keeps context and okHttpClient captured.
     */
    fun provideImageLoaderFactory(context: Context, okHttpClient: OkHttpClient): ImageLoaderFactory {
        return ImageLoaderFactory { createImageLoader(context, okHttpClient) }
    }

    private fun createImageLoader(context: Context, okHttpClient: OkHttpClient): ImageLoader {
        // Reusing the passed client means image downloads run through the same interceptors and
        // HTTP cache as the API calls instead of through a separate client.
        return ImageLoader.Builder(context)
            .okHttpClient(okHttpClient)
            .build()
    }

    /**
     * The Fetcher wraps that same client, so its requests share the client's interceptors and
     * cache.
     */
    fun provideHttpFetcher(okHttpClient: OkHttpClient): Fetcher = OkHttpFetcher(okHttpClient)

    fun provideJson(serializersModule: SerializersModule): Json =
        Json {
            // Without this module, properties marked @Contextual for the types registered in
            // provideSerializersModule would find no serializer, and decoding them would throw.
            this.serializersModule = serializersModule
            // Response fields that have no matching property are skipped instead of throwing, so
            // extra server fields don't break decoding.
            ignoreUnknownKeys = true
            // Accepts looser JSON syntax, such as unquoted keys and string values.
            isLenient = true
            // A null for a non-nullable property, or an unknown enum value, falls back to the
            // property's default when it has one, instead of failing.
            coerceInputValues = true
        }

    /**
     * Returns the Builder rather than a built Retrofit, so each caller must still set a base URL
     * before build(), which Retrofit requires. The converter uses the Json above, so the
     * contextual serializers apply to Retrofit bodies too.
     */
    fun provideRetrofit(okHttpClient: OkHttpClient, json: Json): Retrofit.Builder =
        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))

    // 5 MiB on-disk HTTP cache
    fun provideCache(context: Context): Cache =
        Cache(File(context.cacheDir, "okhttp_cache"), 5L * 1024 * 1024)

    // cacheTrackerInterceptor and deprecatedApiInterceptor are accepted but not installed on the client
    fun provideOkHttpClient(
        requestThrottleInterceptor: ThrottleInterceptor,
        networkStatusInterceptor: NetworkStatusInterceptor,
        requestDataInterceptor: HeadersInterceptor,
        cacheTrackerInterceptor: CacheStatsInterceptor,
        deprecatedApiInterceptor: DeprecationInterceptor,
        cacheDeborkifier: CacheDeborkifier,
        ipAddressCatcher: RealIpInterceptor,
        okCache: Cache
    ): OkHttpClient =
        OkHttpClient
            .Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .addInterceptor(requestThrottleInterceptor)
            .addInterceptor(networkStatusInterceptor)
            .addInterceptor(requestDataInterceptor)
            .addInterceptor(cacheDeborkifier)
            .addNetworkInterceptor(ipAddressCatcher)
            .cache(okCache)
            .build()

    fun provideSerializersModule(
        distanceUnitDeserializer: DistanceUnitDeserializer,
        pressureUnitDeserializer: PressureUnitDeserializer,
        temperatureUnitDeserializer: TemperatureUnitDeserializer,
        windVelocityUnitDeserializer: WindVelocityUnitDeserializer,
        moonPhaseDeserializer: MoonPhaseDeserializer,
        windDirectionDeserializer: WindDirectionDeserializer,
        aqiCategoryDeserializer: AqiCategoryDeserializer,
        cloudCoverageDeserializer: CloudCoverageDeserializer
    ): SerializersModule = SerializersModule {
        contextual(Distance::class, distanceUnitDeserializer)
        contextual(Temperature::class, pressureUnitDeserializer)
        contextual(Pressure::class, temperatureUnitDeserializer)
        contextual(WindSpeed::class, windVelocityUnitDeserializer)
        // PercentUnitDeserializer, ZonedDateTimeDeserializer, ZoneIdDeserializer and
        // WeatherConditionIconDeserializer are used directly as objects. That is why they have no
        // parameters in this method's signature, while the other eight are injected.
        contextual(Percentage::class, PercentUnitDeserializer)
        contextual(MoonPhase::class, moonPhaseDeserializer)
        // ZonedDateTime and ZoneId come from java.time and have no built-in kotlinx serializer, so
        // these two registrations are what let them be decoded at all.
        contextual(ZonedDateTime::class, ZonedDateTimeDeserializer)
        contextual(ZoneId::class, ZoneIdDeserializer)
        contextual(WeatherCondition::class, WeatherConditionIconDeserializer)
        contextual(WindDirection::class, windDirectionDeserializer)
        contextual(UnitCategory::class, aqiCategoryDeserializer)
        contextual(CloudCoverage::class, cloudCoverageDeserializer)
    }
}
