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
 * last URL set. Each built instance keeps its own URL. A base URL passed in (the PHOTOS_BASE_PREF
 * setting, such as a local stand-in) serves all seven APIs, the tiles under its v1/.
 */
object PhotoApiFactory {
    /** Setting that points the photo APIs at another server. */
    const val PHOTOS_BASE_PREF = "photos_base"

    @JvmOverloads
    fun createPhotosApi(builder: Retrofit.Builder, baseUrl: String? = null): PhotoApi =
        builder.baseUrl(baseUrl ?: "https://photos.service.example/")
            .build()
            .create(PhotoApi::class.java)

    /**
     * This base URL has a path. Retrofit rejects a base URL whose path does not end in "/", and
     * relative endpoint paths resolve under v1/.
     */
    @JvmOverloads
    fun createPhotoTilesApi(builder: Retrofit.Builder, baseUrl: String? = null): TopPhotosApi =
        builder.baseUrl(baseUrl?.let { it + "v1/" } ?: "https://phototiles.service.example/v1/")
            .build()
            .create(TopPhotosApi::class.java)

    @JvmOverloads
    fun createProfilesApi(builder: Retrofit.Builder, baseUrl: String? = null): UserProfileApi =
        builder.baseUrl(baseUrl ?: "https://profiles.service.example/")
            .build()
            .create(UserProfileApi::class.java)

    @JvmOverloads
    fun createAccountsApi(builder: Retrofit.Builder, baseUrl: String? = null): AccountApi =
        builder.baseUrl(baseUrl ?: "https://accounts.service.example/")
            .build()
            .create(AccountApi::class.java)

    @JvmOverloads
    fun createAuthcApi(builder: Retrofit.Builder, baseUrl: String? = null): AuthenticateApi =
        builder.baseUrl(baseUrl ?: "https://authc.service.example/")
            .build()
            .create(AuthenticateApi::class.java)

    @JvmOverloads
    fun createAuthzApi(builder: Retrofit.Builder, baseUrl: String? = null): AuthorizationApi =
        builder.baseUrl(baseUrl ?: "https://authz.service.example/")
            .build()
            .create(AuthorizationApi::class.java)

    @JvmOverloads
    fun createRegistrationApi(builder: Retrofit.Builder, baseUrl: String? = null): PhotoRegistrationApi =
        builder.baseUrl(baseUrl ?: "https://registration.service.example/")
            .build()
            .create(PhotoRegistrationApi::class.java)
}
