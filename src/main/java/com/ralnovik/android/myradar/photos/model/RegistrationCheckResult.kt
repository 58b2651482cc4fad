/*
 * Turns the HTTP response of a registration status check into a sealed outcome; on 200 it pulls
 * the device token out of the body by plain string splitting, not a JSON parser.
 */
package com.ralnovik.android.myradar.photos.model

import logging.Logger
import okhttp3.ResponseBody
import retrofit2.Response

sealed class RegistrationCheckResult {
    companion object {
        fun fromResponse(response: Response<*>): RegistrationCheckResult =
            when (val responseCode = response.code()) {
                202 -> Pending
                // The last value in the body is taken: for {"status":"ok","token":"abc"}, dropping
                // braces, taking the last comma part, then its last colon part, and dropping
                // quotes gives Registered(abc); a null body gives Failed.
                200 -> (response.body() as ResponseBody?)?.string()
                    ?.removeSurrounding("{", "}")
                    ?.split(",")?.last()
                    ?.split(":")?.last()
                    ?.removeSurrounding("\"")
                    ?.let { Registered(it) }
                    ?: Failed

                404 -> NotRegistered
                422 -> Invalid
                500 -> Failed
                else -> {
                    // Unlisted codes are logged and treated like a 500.
                    Logger.log("Registration check unknown code: $responseCode")
                    Failed
                }
            }
    }

    object Pending : RegistrationCheckResult()
    object Unavailable : RegistrationCheckResult()
    object NotRegistered : RegistrationCheckResult()
    object Invalid : RegistrationCheckResult()
    object Failed : RegistrationCheckResult()
    class Registered(val deviceToken: String) : RegistrationCheckResult()
}
