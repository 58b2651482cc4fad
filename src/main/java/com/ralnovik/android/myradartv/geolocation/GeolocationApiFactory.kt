/*
 * Builds Retrofit clients for the IP and ZIP code geolocation services from a caller-supplied
 * builder, falling back to fixed public hosts when no base URL is given.
 */
package com.ralnovik.android.myradartv.geolocation

import retrofit2.Retrofit

object GeolocationApiFactory {
    /** Settings that point the geolocation APIs at another server (such as a local stand-in). */
    const val IP_GEOLOCATION_BASE_PREF = "geo_ip_base"
    const val ZIP_GEOLOCATION_BASE_PREF = "geo_zip_base"

    /**
     * The builder is configured in place, so converters or clients already set on it carry into
     * the returned proxy.
     */
    fun createIpGeolocationApi(retrofitBuilder: Retrofit.Builder, baseUrl: String? = null): GeolocationHost {
        return retrofitBuilder
            .baseUrl(baseUrl ?: "https://freegeoip.app")
            .build()
            .create(GeolocationHost::class.java)
    }

    fun createZipCodeGeolocationApi(retrofitBuilder: Retrofit.Builder, baseUrl: String? = null): GeolocationServiceHost {
        return retrofitBuilder
            .baseUrl(baseUrl ?: "https://maps.googleapis.com/")
            .build()
            .create(GeolocationServiceHost::class.java)
    }
}
