/*
 * Classifies an authorization response by its HTTP status code alone, without reading the body,
 * into one of four outcomes.
 */
package com.ralnovik.android.myradar.photos.model

import logging.Logger
import retrofit2.Response

// Authorization results
sealed class AuthStatus {
    object AuthRedirect : AuthStatus()
    object AuthOk : AuthStatus()
    object AuthError : AuthStatus()
    object AuthNotFound : AuthStatus()

    companion object {
        fun fromResponse(response: Response<*>): AuthStatus {
            return when (val code = response.code()) {
                200 -> AuthOk
                302 -> AuthRedirect
                404 -> AuthNotFound
                500 -> AuthError
                else -> {
                    Logger.log("Authorization response unknown code: $code")
                    AuthError
                }
            }
        }
    }
}
