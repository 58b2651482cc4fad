package com.ralnovik.android.myradartv.geolocation

import com.ralnovik.android.myradar.prefs.PrefRepository
import retrofit2.Retrofit

/**
 * The geolocation APIs that GeolocationBindingModule and GeolocationProvidesModule hand out, on
 * the hosts that the settings name, if any.
 */
object GeolocationModule {

    fun provideGeolocationHost(retrofitBuilder: Retrofit.Builder, prefRepository: PrefRepository): GeolocationHost =
        GeolocationApiFactory.createIpGeolocationApi(
            retrofitBuilder, prefRepository.getStringOrNull(GeolocationApiFactory.IP_GEOLOCATION_BASE_PREF)
        )

    fun provideGeolocationServiceHost(retrofitBuilder: Retrofit.Builder, prefRepository: PrefRepository): GeolocationServiceHost =
        GeolocationApiFactory.createZipCodeGeolocationApi(
            retrofitBuilder, prefRepository.getStringOrNull(GeolocationApiFactory.ZIP_GEOLOCATION_BASE_PREF)
        )
}
