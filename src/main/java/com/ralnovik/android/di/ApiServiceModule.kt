package com.ralnovik.android.di

import android.content.Context
import com.ralnovik.android.myradarpro.R
import privacy.consent.ConsentApi
import app.notifications.tags.TagsApi
import retrofit2.Retrofit
import network.SatelliteApi

/**
 * Each provider sets its own base URL, taken from its server setting, on the builder it is given
 * before building. A builder shared between providers therefore builds each service with the URL
 * set just before it.
 */
object ApiServiceModule {
    fun providePrivacyApi(context: Context, builder: Retrofit.Builder): ConsentApi = builder
        .baseUrl(context.getString(R.string.privacy_base_url))
        .build()
        .create(ConsentApi::class.java)

    fun provideSatelliteApi(context: Context, builder: Retrofit.Builder): SatelliteApi = builder
        .baseUrl(context.getString(R.string.satellites_base_url))
        .build()
        .create(SatelliteApi::class.java)

    fun provideNotificationApi(context: Context, builder: Retrofit.Builder): TagsApi = builder
        .baseUrl(context.getString(R.string.notifications_base_url))
        .build()
        .create(TagsApi::class.java)
}
