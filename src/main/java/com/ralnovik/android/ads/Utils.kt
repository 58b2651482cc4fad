package com.ralnovik.android.ads

import android.content.Context

import adsidentifier.AdvertisingIdClient

import kotlinx.coroutines.t0_2
import kotlinx.coroutines.withContext

import logging.Logger

suspend fun getGaid(context: Context): String? = withContext(t0_2.b()) {
    try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        // Null when the user limited ad tracking, or when the lookup throws.
        return@withContext if (adInfo.isLimitAdTrackingEnabled) null else adInfo.id
    } catch (ex: Exception) {
        Logger.error(ex.message)
    }
    return@withContext null
}
