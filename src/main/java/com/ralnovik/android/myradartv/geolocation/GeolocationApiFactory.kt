package com.ralnovik.android.myradartv.geolocation

import retrofit2.Retrofit

object GeolocationApiFactory {

    /**
     * baseUrl is set on the caller's builder itself, so a shared builder keeps whichever base URL
     * was set last.
     */
    fun createIpGeolocationApi(retrofitBuilder: Retrofit.Builder): GeolocationHost {
        return retrofitBuilder
            .baseUrl("https://freegeoip.app")
            .build()
            .create(GeolocationHost::class.java)
    }

    fun createZipCodeGeolocationApi(retrofitBuilder: Retrofit.Builder): GeolocationServiceHost {
        return retrofitBuilder
            .baseUrl("https://maps.googleapis.com/")
            .build()
            .create(GeolocationServiceHost::class.java)
    }
}
