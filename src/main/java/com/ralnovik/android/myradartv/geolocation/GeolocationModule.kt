package com.ralnovik.android.myradartv.geolocation

import android.content.Context
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradarpro.R
import retrofit2.Retrofit

/**
 * The geolocation APIs that GeolocationBindingModule and GeolocationProvidesModule hand out, on
 * the hosts that the settings name: the prefs if set, else the app's geolocation_base_url.
 */
object GeolocationModule {

    fun provideGeolocationHost(context: Context, retrofitBuilder: Retrofit.Builder, prefRepository: PrefRepository): GeolocationHost =
        GeolocationApiFactory.createIpGeolocationApi(
            retrofitBuilder, prefRepository.getStringOrNull(GeolocationApiFactory.IP_GEOLOCATION_BASE_PREF)
                ?: context.getString(R.string.geolocation_base_url)
        )

    fun provideGeolocationServiceHost(context: Context, retrofitBuilder: Retrofit.Builder, prefRepository: PrefRepository): GeolocationServiceHost =
        GeolocationApiFactory.createZipCodeGeolocationApi(
            retrofitBuilder, prefRepository.getStringOrNull(GeolocationApiFactory.ZIP_GEOLOCATION_BASE_PREF)
                ?: context.getString(R.string.geolocation_base_url)
        )
}
