package com.ralnovik.android.di

import privacy.consent.ConsentApi
import app.notifications.tags.TagsApi
import retrofit2.Retrofit
import network.SatelliteApi

/**
 * Each provider sets its own base URL on the builder it is given before building. A builder shared
 * between providers therefore builds each service with the URL set just before it.
 */
object ApiServiceModule {
    fun providePrivacyApi(builder: Retrofit.Builder): ConsentApi = builder
        .baseUrl("https://privacy.vendor.example/")
        .build()
        .create(ConsentApi::class.java)

    fun provideSatelliteApi(builder: Retrofit.Builder): SatelliteApi = builder
        .baseUrl("https://satellites.vendor.example")
        .build()
        .create(SatelliteApi::class.java)

    fun provideNotificationApi(builder: Retrofit.Builder): TagsApi = builder
        .baseUrl("https://notif.vendor.example")
        .build()
        .create(TagsApi::class.java)
}
