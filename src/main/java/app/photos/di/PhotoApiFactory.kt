package app.photos.di

import com.ralnovik.android.myradar.photos.api.AccountApi
import com.ralnovik.android.myradar.photos.api.AuthenticateApi
import com.ralnovik.android.myradar.photos.api.AuthorizationApi
import com.ralnovik.android.myradar.photos.api.PhotoApi
import com.ralnovik.android.myradar.photos.api.PhotoRegistrationApi
import com.ralnovik.android.myradar.photos.api.TopPhotosApi
import com.ralnovik.android.myradar.photos.api.UserProfileApi
import retrofit2.Retrofit

/**
 * Each method sets its base URL on the passed builder, so a builder shared between calls keeps the
 * last URL set. Each built instance keeps its own URL.
 */
object PhotoApiFactory {
    fun createPhotosApi(builder: Retrofit.Builder): PhotoApi =
        builder.baseUrl("https://photos.service.example/")
            .build()
            .create(PhotoApi::class.java)

    /**
     * This base URL has a path. Retrofit rejects a base URL whose path does not end in "/", and
     * relative endpoint paths resolve under v1/.
     */
    fun createPhotoTilesApi(builder: Retrofit.Builder): TopPhotosApi =
        builder.baseUrl("https://phototiles.service.example/v1/")
            .build()
            .create(TopPhotosApi::class.java)

    fun createProfilesApi(builder: Retrofit.Builder): UserProfileApi =
        builder.baseUrl("https://profiles.service.example/")
            .build()
            .create(UserProfileApi::class.java)

    fun createAccountsApi(builder: Retrofit.Builder): AccountApi =
        builder.baseUrl("https://accounts.service.example/")
            .build()
            .create(AccountApi::class.java)

    fun createAuthcApi(builder: Retrofit.Builder): AuthenticateApi =
        builder.baseUrl("https://authc.service.example/")
            .build()
            .create(AuthenticateApi::class.java)

    fun createAuthzApi(builder: Retrofit.Builder): AuthorizationApi =
        builder.baseUrl("https://authz.service.example/")
            .build()
            .create(AuthorizationApi::class.java)

    fun createRegistrationApi(builder: Retrofit.Builder): PhotoRegistrationApi =
        builder.baseUrl("https://registration.service.example/")
            .build()
            .create(PhotoRegistrationApi::class.java)
}
