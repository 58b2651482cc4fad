/*
 * Reads the Google advertising ID on the IO dispatcher. It returns null when the user limits ad
 * tracking, or when the lookup throws, in which case the message is logged first.
 */
package com.ralnovik.android.ads

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.Logger

suspend fun getGaid(context: Context): String? = withContext(Dispatchers.IO) {
    try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        return@withContext if (adInfo.isLimitAdTrackingEnabled) null else adInfo.id
    } catch (ex: Exception) {
        Logger.error(ex.message)
    }
    return@withContext null
}
