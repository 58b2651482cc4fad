package com.ralnovik.android.myradar.photos.model

import logging.Logger
import retrofit2.Response

sealed class PhotoRegistrationResult {
    companion object {
        /**
         * Takes the text after the final slash. For example, a Location ending in "/reg/abc123"
         * gives "abc123". A trailing slash gives an empty string, which the 202 branch reports as
         * Failed.
         */
        fun parseLocationId(response: Response<*>): String? =
            response.headers()["Location"]?.split("/")?.last()

        fun fromResponse(response: Response<*>): PhotoRegistrationResult =
            when (val responseCode = response.code()) {
                202 -> {
                    // the registration token is the last path segment of the Location header
                    val locationId = parseLocationId(response)
                    if (locationId.isNullOrBlank()) {
                        Logger.log("Did not receive token")
                        Failed
                    } else {
                        Registered(locationId)
                    }
                }

                400 -> BadRequest
                409 -> Conflict
                // An error status carries its text in the error body; reading it drains it. A
                // missing body yields an empty Rejected message.
                422 -> Rejected(response.errorBody()?.string().orEmpty())
                500 -> Failed
                else -> {
                    Logger.log("Photo registration unknown code: $responseCode")
                    Failed
                }
            }
    }

    class Registered(val registrationToken: String) : PhotoRegistrationResult()
    class Rejected(val responseBody: String) : PhotoRegistrationResult()
    object Conflict : PhotoRegistrationResult()
    object Failed : PhotoRegistrationResult()
    object BadRequest : PhotoRegistrationResult()
}
