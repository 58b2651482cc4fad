/*
 * Turns a shared Retrofit builder into the remote-configuration client. Each call builds a new
 * Retrofit instance and a new WuConfigApi, with nothing cached.
 */
package com.ralnovik.android.config

import android.content.Context
import api.WuConfigApi
import com.ralnovik.android.myradarpro.R
import retrofit2.Retrofit

object WuConfigApiFactory {
    /**
     * The base URL is the wu_config_base_url setting.
     */
    fun provideWuConfigApi(context: Context, builder: Retrofit.Builder): WuConfigApi =
        builder
            .baseUrl(context.getString(R.string.wu_config_base_url))
            .build()
            .create(WuConfigApi::class.java)
}
