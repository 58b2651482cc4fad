/*
 * Runs one comment-posting attempt inside an ExponentialRetryOperation, calling fail() on that
 * operation to mark the attempt failed. It reads a bearer token from the data source, posts
 * through photoApi, and branches on the status code. A 401 or 403 refreshes authentication through
 * the account repository before failing.
 */
package com.ralnovik.android.myradar.photos.api

import com.ralnovik.android.myradar.photos.model.PhotoCommentUpload
import com.ralnovik.android.net.ExponentialRetryOperation
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import timber.log.Timber

class PutCommentAction(
    private val source: PhotoDataSource,
    private val photoId: String,
    private val comment: String,
    private val operation: ExponentialRetryOperation
) {
    suspend operator fun invoke() {
        // With no bearer token the attempt ends here without posting and without calling fail().
        val jwt = source.bearerAuthorization() ?: return
        val response = source.photoApi.postComment(jwt, photoId, PhotoCommentUpload(comment))
        Timber.d("putComment, response: $response")
        // Auth errors re-authenticate before retrying; other failures just retry
        when (response.code()) {
            HTTP_UNAUTHORIZED, HTTP_FORBIDDEN -> {
                source.userAccountRepository.authenticate()
                operation.fail()
            }

            else -> if (!response.isSuccessful) {
                operation.fail()
            }
        }
    }
}
