/*
 * Supplies the network stack for dependency injection. The JSON codec is built on a serializers
 * module of contextual deserializers. The OkHttp client has a 5 MB disk cache and a fixed
 * interceptor chain. The Retrofit builder joins that client and codec. Each function needs its
 * inputs first: provideSerializersModule feeds provideJson, provideCache feeds
 * provideOkHttpClient, and both of those feed provideRetrofit. None of these functions keeps state
 * of its own.
 */
package com.ralnovik.android.net.di

import adapter.AdapterFactory
import android.content.Context
import app.net.CacheDeborkifier
import app.net.CacheStatsInterceptor
import app.net.DeprecationInterceptor
import app.net.HeadersInterceptor
import app.net.NetworkStatusInterceptor
import app.net.RealIpInterceptor
import app.net.ThrottleInterceptor
import com.ralnovik.android.myradar.forecast.model.deserializer.AqiCategoryDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.CloudCoverageDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.DistanceUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.MoonPhaseDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.PercentUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.PressureUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer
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
import com.ralnovik.android.myradar.prefs.PrefRepository
import converter.createConverterFactory
import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime
import jsonformat.JsonCodec
import jsonformat.buildJsonCodec
import kotlinx.serialization.modules.SerializersModule
import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object CommonNetModule {
    fun provideJson(
        serializersModule: SerializersModule
    ): JsonCodec = buildJsonCodec {
        this.serializersModule = serializersModule
        // Keys in the payload that no model declares are skipped instead of throwing.
        ignoreUnknownKeys = true
        // Lenient parsing accepts loosely formed input, such as unquoted strings.
        isLenient = true
        // A null for a non-null field that has a default, or an unknown enum value, yields the
        // default instead of an error.
        coerceInputValues = true
    }

    /**
     * Returns a builder rather than a built Retrofit, so each caller still sets its own base URL
     * before build(). Request and response bodies go through the shared codec as application/json.
     */
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        json: JsonCodec
    ): Retrofit.Builder = Retrofit.Builder()
        .client(okHttpClient)
        .addCallAdapterFactory(AdapterFactory.create())
        .addConverterFactory(createConverterFactory(json, "application/json".toMediaType()))

    /**
     * Registers contextual serializers so fields serialized contextually with these unit and time
     * types resolve here. Most are injected instances. PercentUnitDeserializer,
     * ZonedDateTimeDeserializer, ZoneIdDeserializer and WeatherConditionIconDeserializer are used
     * directly as objects.
     */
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
        contextual(Pressure::class, pressureUnitDeserializer)
        contextual(Temperature::class, temperatureUnitDeserializer)
        contextual(WindSpeed::class, windVelocityUnitDeserializer)
        contextual(Percentage::class, PercentUnitDeserializer)
        contextual(MoonPhase::class, moonPhaseDeserializer)
        contextual(ZonedDateTime::class, ZonedDateTimeDeserializer)
        contextual(ZoneId::class, ZoneIdDeserializer)
        contextual(WeatherCondition::class, WeatherConditionIconDeserializer)
        contextual(WindDirection::class, windDirectionDeserializer)
        // Every contextual UnitCategory field decodes through aqiCategoryDeserializer.
        contextual(UnitCategory::class, aqiCategoryDeserializer)
        contextual(CloudCoverage::class, cloudCoverageDeserializer)
    }

    /**
     * The cache lives in okhttp_cache under the app cache directory, with a limit of 5 × 1024 ×
     * 1024 = 5,242,880 bytes.
     */
    fun provideCache(context: Context, prefRepository: PrefRepository): Cache {
        val cacheDir = File(context.cacheDir, "okhttp_cache")
        val fiveMBCache = Cache(directory = cacheDir, maxSize = 5L * 1024 * 1024)
        // Evict the cache once, the first time the flag is not yet set
        if (!prefRepository.containsStringKey("clear_cache_flag")) {
            prefRepository.putBoolean("clear_cache_flag", true)
            // The flag is written before evicting, so a failing evictAll is not retried on a later
            // call.
            fiveMBCache.evictAll()
        }
        return fiveMBCache
    }

    /**
     * Application interceptors run in the order they are added, above the cache: throttle, network
     * status, headers, then cacheDeborkifier. RealIpInterceptor is a network interceptor, so it
     * sees only requests that actually reach the network, not cache hits.
     */
    fun provideOkHttpClient(
        requestThrottleInterceptor: ThrottleInterceptor,
        networkStatusInterceptor: NetworkStatusInterceptor,
        requestDataInterceptor: HeadersInterceptor,
        cacheTrackerInterceptor: CacheStatsInterceptor,
        deprecatedApiInterceptor: DeprecationInterceptor,
        cacheDeborkifier: CacheDeborkifier,
        ipAddressCatcher: RealIpInterceptor,
        okCache: Cache
    ) = OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .addInterceptor(requestThrottleInterceptor)
        .addInterceptor(networkStatusInterceptor)
        .addInterceptor(requestDataInterceptor)
        .addInterceptor(cacheDeborkifier)
        .addNetworkInterceptor(ipAddressCatcher)
        .cache(cache = okCache)
        .build()
}
