/*
 * Maps a raw HTTP response to one of three outcomes: a usable token, a rejection, or nothing
 * usable.
 */
package com.ralnovik.android.myradar.photos.model

import okhttp3.ResponseBody
import retrofit2.Response

/*
 * Parsed result of an HTTP response.
 */
sealed class AuthResult {
    object AuthEmpty : AuthResult()
    class AuthSuccess(val jwt: String) : AuthResult()
    object AuthRejected : AuthResult()

    companion object {
        fun fromResponse(response: Response<ResponseBody>): AuthResult {
            return when (response.code()) {
                200 -> {

                    val token = response
                            .body()
                            ?.string()
                    // Only a 200 whose body is present and not blank yields AuthSuccess; a missing
                    // or blank body gives AuthEmpty.
                    when {
                        token != null && !token.isBlank() -> AuthSuccess(token)
                        else -> AuthEmpty
                    }
                }
                // Only 401 counts as a rejection; every other code, including other 2xx codes, is
                // treated as empty.
                401 -> AuthRejected
                else -> AuthEmpty
            }
        }
    }
}
