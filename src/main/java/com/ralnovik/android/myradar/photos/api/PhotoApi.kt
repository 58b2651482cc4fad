/*
 * Retrofit interface for per-photo calls: metadata, likes, flags, viewer records, comments, the
 * caller's vote, and multipart upload. Most calls take a header map, so callers supply the whole
 * header set. Upload and comment posting take only an Authorization value and return a Response,
 * so UploadPhotoAction and PutCommentAction can branch on the status code. Calls that return a
 * parsed model or Unit get no status code; Retrofit throws on a non-2xx reply instead.
 */
package com.ralnovik.android.myradar.photos.api

import com.ralnovik.android.myradar.photos.model.PhotoComment
import com.ralnovik.android.myradar.photos.model.PhotoCommentUpload
import com.ralnovik.android.myradar.photos.model.PhotoMetadata
import com.ralnovik.android.myradar.photos.model.UserPhotoVote
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface PhotoApi {

    @GET("v2/photos/{photoId}/data")
    suspend fun getPhotoMetadata(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    ): PhotoMetadata

    /**
     * Paired with likePhoto: PUT on this path adds the like and DELETE removes it.
     */
    @DELETE("v2/photos/{photoId}/likes")
    suspend fun deletePhotoLikes(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    )

    @PUT("v2/photos/{photoId}/viewers")
    suspend fun recordViewer(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    )

    /**
     * Paired with removeFlag: PUT on the flags path sets the flag and DELETE on the same path
     * clears it.
     */
    @PUT("v2/photos/{photoId}/flags")
    suspend fun flagPhoto(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    )

    @DELETE("v2/photos/{photoId}/flags")
    suspend fun removeFlag(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    )

    @PUT("v2/photos/{photoId}/likes")
    suspend fun likePhoto(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    )

    /**
     * The six parts go out as one multipart body in parameter order. Returning Response means a
     * failed upload gives a status code to inspect instead of an exception.
     */
    @Multipart
    @POST("v2/photos/upload")
    suspend fun uploadPhoto(
        @Header("Authorization") bearerJwt: String,
        @Part latitudePart: MultipartBody.Part,
        @Part longitudePart: MultipartBody.Part,
        @Part descriptionPart: MultipartBody.Part,
        @Part platformPart: MultipartBody.Part,
        @Part sourcePart: MultipartBody.Part,
        @Part filePart: MultipartBody.Part
    ): Response<ResponseBody>

    /**
     * Response<Unit> lets PutCommentAction tell 401/403 apart from other failures without catching
     * an exception. The comment text travels as a PhotoCommentUpload body.
     */
    @POST("v2/photos/{photoId}/comments")
    suspend fun postComment(
        @Header("Authorization") bearerJwt: String,
        @Path("photoId") photoId: String,
        @Body photoCommentUploadString: PhotoCommentUpload
    ): Response<Unit>

    @GET("v2/photos/{photoId}/my-vote")
    suspend fun getUserVote(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    ): UserPhotoVote

    @GET("v2/photos/{photoId}/comments")
    suspend fun getComments(
        @HeaderMap headerMap: Map<String, String>,
        @Path("photoId") photoId: String
    ): List<PhotoComment>

    companion object
}
