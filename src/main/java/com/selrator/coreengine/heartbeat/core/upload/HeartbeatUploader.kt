/*
 * Builds a JSON POST of a heartbeat against the stored or production base URL and hands it to
 * NetworkingJobIntentService. The response is then turned into the caller's success or failure
 * callback.
 */
package com.selrator.coreEngine.heartbeat.core.upload

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatPayload
import com.selrator.coreEngine.logging.heartbeat.common.UploadCallback
import com.selrator.coreEngine.model.network.NetworkRequest
import com.selrator.coreEngine.networking.webservices.NetworkingJobIntentService

/**
 * Posts a heartbeat to the SDK's API server (the SDK preference "api_base_url" when set, else the
 * production host) through NetworkingJobIntentService, and reports the answer to the callback.
 */
class HeartbeatUploader {

    fun upload(payload: HeartbeatPayload, context: Context, callback: UploadCallback, fileName: String) {
        // A stored "api_base_url" overrides the production host, and a missing value falls back to
        // it.
        val baseUrl = context.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE)
            .getString(API_BASE_URL_PREFERENCE, null) ?: PRODUCTION_BASE_URL
        // Trailing slashes are trimmed before one is added, so a base with or without a final "/"
        // gives base + "/drivingengine/v1/heartbeat".
        val request = NetworkRequest(
            url = baseUrl.trimEnd('/') + "/" + HEARTBEAT_PATH,
            method = "POST",
            headers = mapOf("Content-Type" to "application/json"),
            body = Gson().toJson(payload)
        )
        val receiver = NetworkingJobIntentService.ResponseReceiver(Handler(Looper.getMainLooper())) { response ->
            if (response.isSuccessful) {
                // The upload time is stored before onSuccess runs, so the callback already sees
                // it.
                PreferenceStore.saveToPreference(context, "HB_LAST_UPLOAD_TS", System.currentTimeMillis())
                // fileName passes through untouched so the caller can find the persisted file that
                // was sent.
                callback.onSuccess(response.statusCode, fileName)
            } else {
                callback.onFailure(response.statusCode, response.error)
            }
        }
        // A request that is not enqueued still reaches the callback, with status 0 as for a
        // request that got no answer.
        if (!NetworkingJobIntentService.enqueueRequest(request, receiver, context)) {
            callback.onFailure(0, "Request not enqueued")
        }
    }

    companion object {
        private const val SDK_PREFERENCES = "com.selrator.appex.preferences"
        private const val API_BASE_URL_PREFERENCE = "api_base_url"
        private const val PRODUCTION_BASE_URL = "https://api.sdk.example/"
        const val HEARTBEAT_PATH = "drivingengine/v1/heartbeat"
    }
}
