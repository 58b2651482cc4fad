package com.selrator.coreEngine.upload

import android.content.Context

/**
 * How recorded trips go up: at once (0), deferred until the device is on Wi-Fi and charging (1),
 * or held until the host releases them (2).
 */
object UploadManager {
    const val UPLOAD_MODE_IMMEDIATE = 0
    const val UPLOAD_MODE_DEFERRED = 1
    const val UPLOAD_MODE_HELD = 2

    @Volatile
    private var mode = UPLOAD_MODE_IMMEDIATE

    @JvmStatic
    fun deferUploads() {
        mode = UPLOAD_MODE_DEFERRED
    }

    @JvmStatic
    fun holdUploads() {
        mode = UPLOAD_MODE_HELD
    }

    @JvmStatic
    fun releaseUploads() {
        mode = UPLOAD_MODE_IMMEDIATE
    }

    @JvmStatic
    fun getTripUploadMode(context: Context): Int = mode
}
