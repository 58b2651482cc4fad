/*
 * Maps the HTTP status of an account deactivation response to one of five singleton outcomes, so
 * callers can match the result exhaustively with when instead of checking raw codes.
 */
package com.ralnovik.android.myradar.photos.model

import logging.Logger
import retrofit2.Response

sealed class DeactivateAccountResult {
    companion object {
        fun fromResponse(response: Response<*>): DeactivateAccountResult =
            when (val responseCode = response.code()) {
                202 -> DeactivateAccountResult.Success
                403 -> DeactivateAccountResult.Forbidden
                404 -> DeactivateAccountResult.NotFound
                422 -> DeactivateAccountResult.UnprocessableEntity
                500 -> DeactivateAccountResult.ServerError
                else -> {
                    // Any other status, such as 401 or 503, is logged and then folded into
                    // ServerError, so callers cannot tell it apart from a real 500.
                    Logger.log("Deactivate account unknown response code $responseCode")
                    DeactivateAccountResult.ServerError
                }
            }
    }

    object Success : DeactivateAccountResult()
    object Forbidden : DeactivateAccountResult()
    object NotFound : DeactivateAccountResult()
    object ServerError : DeactivateAccountResult()
    object UnprocessableEntity : DeactivateAccountResult()
}
