package com.ralnovik.android.myradar.net

import httpfetch.Fetcher
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches through the app's OkHttpClient, so its interceptors and cache apply.
 */
class OkHttpFetcher(private val okHttpClient: OkHttpClient) : Fetcher {
    override fun fetch(url: String): ByteArray? =
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.isSuccessful) response.body?.bytes() else null
        }
}
