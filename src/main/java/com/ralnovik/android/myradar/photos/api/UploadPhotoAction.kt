/*
 * Runs one photo upload attempt inside an ExponentialRetryOperation and publishes the response
 * through a Ref shared with the caller. Every attempt that reaches the API overwrites
 * response.element, so after the retries the caller sees only the latest response. A 401 or 403
 * refreshes authentication before calling fail(), and any other unsuccessful reply just calls
 * fail().
 */
package com.ralnovik.android.myradar.photos.api

import com.ralnovik.android.net.ExponentialRetryOperation
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import kotlin.jvm.internal.Ref
import timber.log.Timber
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response

class UploadPhotoAction(
    private val source: PhotoDataSource,
    private val response: Ref.ObjectRef<Response<ResponseBody>?>,
    private val latitudePart: MultipartBody.Part,
    private val longitudePart: MultipartBody.Part,
    private val descriptionPart: MultipartBody.Part,
    private val platformPart: MultipartBody.Part,
    private val sourcePart: MultipartBody.Part,
    private val filePart: MultipartBody.Part,
    private val operation: ExponentialRetryOperation
) {
    suspend operator fun invoke() {
        // With no bearer token the attempt ends without calling fail(), and response.element keeps
        // its earlier value.
        val jwt = source.bearerAuthorization() ?: return
        response.element = source.photoApi.uploadPhoto(
            jwt,
            latitudePart, longitudePart, descriptionPart, platformPart, sourcePart, filePart
        )
        Timber.d("uploadPhoto, response: ${response.element}")
        val r = response.element
        // Auth errors re-authenticate before retrying; a missing or failed response just retries
        when (r?.code()) {
            HTTP_UNAUTHORIZED, HTTP_FORBIDDEN -> {
                source.userAccountRepository.authenticate()
                operation.fail()
            }

            else -> if (r?.isSuccessful != true) {
                operation.fail()
            }
        }
    }
}
