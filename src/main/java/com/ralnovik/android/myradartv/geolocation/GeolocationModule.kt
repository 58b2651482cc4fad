package com.ralnovik.android.myradartv.geolocation

import retrofit2.Retrofit

/**
 * The geolocation APIs that GeolocationBindingModule and GeolocationProvidesModule hand out.
 */
object GeolocationModule {

    fun provideGeolocationHost(retrofitBuilder: Retrofit.Builder): GeolocationHost =
        GeolocationApiFactory.createIpGeolocationApi(retrofitBuilder)

    fun provideGeolocationServiceHost(retrofitBuilder: Retrofit.Builder): GeolocationServiceHost =
        GeolocationApiFactory.createZipCodeGeolocationApi(retrofitBuilder)
}
