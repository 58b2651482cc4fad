/*
 * Wraps the photo-sharing account and network calls behind one object that UI code calls from
 * coroutines. Each photo request runs on Dispatchers.IO inside runCatching, carries headers built
 * from the stored JWT and a per-install id, and has its result passed through unwrapResult. Like,
 * unlike, flag and unflag also record the vote in an in-memory map that fetchUserVoteOrNull reads
 * before asking the server. Account state lives in UserAccountRepository and PrefRepository, and a
 * collector started in init keeps the user photo URL preference in step with the JWT preference.
 * Registration and auth checks turn repository results into UploadState and ReportState values.
 */
package com.ralnovik.android.myradar.photos.api

import android.content.Context
import android.location.Location
import com.ralnovik.android.myradar.photos.model.AuthResult
import com.ralnovik.android.myradar.photos.model.DeactivateAccountResult
import com.ralnovik.android.myradar.photos.model.Photo
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowseType
import com.ralnovik.android.myradar.photos.model.PhotoSource
import com.ralnovik.android.myradar.photos.model.PhotoVoteType
import com.ralnovik.android.myradar.photos.model.RegistrationCheckResult
import com.ralnovik.android.myradar.photos.model.ReportState
import com.ralnovik.android.myradar.photos.model.UploadState
import com.ralnovik.android.myradar.photos.model.UserPhotoVote
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.UserAgentProvider
import com.ralnovik.android.net.withExponentialRetry
import com.ralnovik.android.myradar.photos.api.getMyPhotosUrl
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.DisplayUtils
import com.ralnovik.android.util.unwrapResult
import com.ralnovik.android.util.unwrapResult as unwrapResultOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs2.WeatherLayerPrefs
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Apart from its injected dependencies, the only state this class keeps is votesByPhotoId; token,
 * install id and profile data are read from the repositories on each access.
 */
class PhotoDataSource(
    private val context: Context,
    private val prefRepository: PrefRepository,
    val photoApi: PhotoApi,
    val userAccountRepository: UserAccountRepository,
    private val photoTilesApi: TopPhotosApi,
    coroutineScope: CoroutineScope
) {
    init {
        // Runs for the lifetime of the given scope: every change to the JWT preference reads the
        // current token and either drops the stored user photo URL (null token), rewrites it from
        // userPhotoUrl (non-blank token) or asks the repository to authenticate (blank token).
        coroutineScope.launch {
            prefRepository.getValueChangeFlowForPrefKey(AccountPrefKeys.jwtKey)
                .collect {
                    val jwt = userAccountRepository.jwt
                    Logger.d("JWT changed")

                    if (jwt == null) {
                        // Removal happens only when the key exists, so repeated null emissions
                        // write nothing.
                        if (prefRepository.contains(PrefKeys.weatherPhotosUserUrl)) {
                            Logger.d("JWT is null, removing user photo URL from Tectonic")
                            prefRepository.remove(PrefKeys.weatherPhotosUserUrl)
                        }
                    } else if (jwt.isNotBlank()) {
                        Logger.d("JWT changed, updating Tectonic URL")
                        // userPhotoUrl can itself be empty when a token exists but no display name
                        // is saved, and that empty value is stored as is.
                        prefRepository.put(
                            PrefKeys.weatherPhotosUserUrl,
                            userPhotoUrl
                        )
                    } else {
                        Logger.d("JWT is blank, trying to refresh token")
                        userAccountRepository.authenticate()
                    }
                }
        }
    }

    /**
     * True only while a registration token exists and neither a device token nor a JWT is stored.
     */
    val isRegistrationPending: Boolean
        get() = userAccountRepository.hasRegistrationToken() && !userAccountRepository.hasDeviceToken() && !userAccountRepository.hasJwt()

    /**
     * An unset preference counts as disabled.
     */
    val isPhotoSharingEnabled: Boolean
        get() = prefRepository.get(WeatherLayerPrefs.photosEnabled, false)

    /**
     * Votes sent by this instance, keyed by photo id; held in memory only, empty for each new
     * PhotoDataSource, and checked by fetchUserVoteOrNull before the network.
     */
    private val votesByPhotoId = mutableMapOf<String, PhotoVoteType>()

    /**
     * Needs both a JWT and a display name; userPhotoUrl returns a real URL only when this is true.
     */
    val isFullyActivated: Boolean
        get() = userAccountRepository.hasJwt() &&
                userAccountRepository.hasDisplayName()

    /**
     * The vote is cached before the request, so a later fetchUserVoteOrNull answers LIKE from
     * memory whatever the request's outcome. unwrapResult and unwrapResultOrNull are the same
     * function imported under two names.
     */
    suspend fun likePhoto(photoId: String) = runCatching {
        Logger.d("likePhoto")
        votesByPhotoId[photoId] = PhotoVoteType.LIKE

        withContext(Dispatchers.IO) {
            photoApi.likePhoto(buildHeaders(), photoId)
        }
    }.unwrapResult()

    suspend fun putComment(photoId: String, comment: String) = runCatching {
        Logger.d("putComment")

        // Each retry attempt re-enters Dispatchers.IO and builds a new PutCommentAction, handing
        // it the retry scope as its last argument.
        withExponentialRetry {
            withContext(Dispatchers.IO) {
                PutCommentAction(this@PhotoDataSource, photoId, comment, this@withExponentialRetry)()
            }
        }
    }.unwrapResult()

    /**
     * Sends recordViewer with the usual headers; unlike the vote calls it caches nothing, and
     * unlike putComment it is not retried.
     */
    suspend fun putViewer(photoId: String) = runCatching {
        Logger.d("putViewer")

        withContext(Dispatchers.IO) {
            photoApi.recordViewer(buildHeaders(), photoId)
        }
    }.unwrapResult()

    suspend fun forwardUserRequest(editText: String) =
        userAccountRepository.registerForPhotos(editText)

    suspend fun setUsername(editText: String) =
        userAccountRepository.patchUserProfileWithUsername(editText)

    /**
     * checkActivationStatus, getCurrentRegistrationState and a 202 deactivation response all call
     * this to drop local account state.
     */
    fun resetAccountState() {
        userAccountRepository.unregister()
    }

    /**
     * Parses a plain-text body with one comma-separated record per line. Rows need more than eight
     * columns and a non-blank column 5 (photo URL); the thumbnail comes from column 4 on
     * high-density screens, otherwise column 3, and column 8 must be "e" when browsing Earth or
     * "m" for Mars. Example: on a high-density device viewing Earth, "p1,a,b,lo,hi,full,c,d,e"
     * becomes Photo(id p1, thumb hi, photo full), while the same row ending in "m" is dropped.
     */
    private fun ResponseBody.toPhotoList(isMarsType: Boolean): List<Photo> {
        val isHighDensityDevice = DisplayUtils.isHighDensity(context)
        // use closes the body once it is read into a string, so it cannot be read a second time.
        val text = use { responseBody -> responseBody.string() }
        return text
            .lines()
            .asSequence()
            .mapNotNull { line -> line.takeIf { it.isNotBlank() }?.split(",") }
            .filter { it.size > 8 && it[5].isNotBlank() }
            .mapNotNull { cols ->
                // We are only interested in rows for photos that have
                // a valid url for the density of this device.
                val hasUrl = if (isHighDensityDevice) {
                    cols[4].isNotBlank()
                } else {
                    cols[3].isNotBlank()
                }

                // If we are currently looking at Mars
                // then do not accept earth photos.
                // (and vice-versa)
                val earthOrMars = cols[8]
                // Exactly one of these can be true for a kept row; any other marker in column 8
                // rejects the row.
                val leftSide = earthOrMars == "e" && !isMarsType
                val rightSide = earthOrMars == "m" && isMarsType

                if (!hasUrl || !(leftSide || rightSide)) {
                    null
                } else {
                    // location is a bare Location whose coordinates are not filled from any
                    // column.
                    Photo(
                        id = cols[0],
                        location = Location(""),
                        // cols[3] is the low density thumbnail, cols[4] the high density one
                        thumbUrl = if (isHighDensityDevice) cols[4] else cols[3],
                        photoUrl = cols[5],
                        type = if (isMarsType) PhotoBrowseType.MARS else PhotoBrowseType.LOCATION
                    )
                }
            }
            .toList()
    }

    suspend fun unFlagPhoto(photoId: String) = runCatching {
        Logger.d("unFlagPhoto")
        votesByPhotoId[photoId] = PhotoVoteType.UNFLAG

        withContext(Dispatchers.IO) {
            photoApi.removeFlag(buildHeaders(), photoId)
        }
    }.unwrapResult()

    suspend fun unLikePhoto(photoId: String) = runCatching {
        Logger.d("unLikePhoto")
        votesByPhotoId[photoId] = PhotoVoteType.UNLIKE

        withContext(Dispatchers.IO) {
            photoApi.deletePhotoLikes(buildHeaders(), photoId)
        }
    }.unwrapResult()

    /**
     * Builds the multipart form once and sends it through UploadPhotoAction inside
     * withExponentialRetry, so every attempt reuses the same parts. The file part wraps the file
     * in a ProgressRequestBody that reports through an UploadProgressListener over
     * progressCallback. The result is the response body as a string, or null when the holder is
     * still empty or the response has no body.
     */
    suspend fun uploadPhoto(
        description: String,
        location: Location,
        source: PhotoSource,
        file: File,
        progressCallback: (Int) -> Unit
    ) = runCatching {
        Logger.d("uploadPhoto")

        // Mutable holder passed into UploadPhotoAction; it is read only after the retry block has
        // finished.
        val response = Ref.ObjectRef<Response<ResponseBody>?>()

        val mediaType = "image/jpg".toMediaType()
        val latitudePart = MultipartBody.Part.createFormData("Latitude", location.latitude.toString())
        val longitudePart = MultipartBody.Part.createFormData("Longitude", location.longitude.toString())
        val descriptionPart = MultipartBody.Part.createFormData("Description", description)
        val platformPart = MultipartBody.Part.createFormData("Platform", UserAgentProvider.getUserAgent(context))
        val sourcePart = MultipartBody.Part.createFormData("Source", source.sourceString)
        val filePart =
            MultipartBody.Part.createFormData(
                "File1",
                file.name,
                ProgressRequestBody(
                    mediaType,
                    file,
                    UploadProgressListener(progressCallback)
                )
            )

        withExponentialRetry {
            withContext(Dispatchers.IO) {
                UploadPhotoAction(
                    this@PhotoDataSource,
                    response,
                    latitudePart,
                    longitudePart,
                    descriptionPart,
                    platformPart,
                    sourcePart,
                    filePart,
                    this@withExponentialRetry
                )()
            }
        }

        // string() reads the whole body into memory.
        response.element?.body()?.string()
    }.unwrapResultOrNull()

    /**
     * Calls authorize, whereas the other token paths in this class call authenticate.
     */
    suspend fun refreshJwt() = userAccountRepository.authorize()

    /**
     * Asks the server for the registration state and maps it: Registered goes on to authenticate
     * and fetch the profile, returning UploadFailed for a null display name and UploadCancelled
     * otherwise; Pending gives UploadSuccess; Invalid and NotRegistered reset local state and give
     * UploadInProgress; Unavailable gives UploadInProgress without a reset; a failed auth, a
     * failed profile fetch or any other result gives UploadIdle.
     */
    suspend fun checkActivationStatus(): UploadState {
        when (userAccountRepository.verifyRegistration()) {
            is RegistrationCheckResult.Registered -> {
                when (val authenticationResponse = userAccountRepository.authenticate()) {
                    is AuthResult.AuthSuccess -> {
                        val userProfileResponse = userAccountRepository.getUserProfile()
                        // getOrNull is null for a failed profile call, which falls through to the
                        // UploadIdle return below.
                        userProfileResponse.getOrNull()?.let {
                            return when (it.displayName) {
                                null -> UploadState.UploadFailed
                                else -> UploadState.UploadCancelled
                            }
                        }

                        Logger.w("checkActivationStatus -> getUserProfileResponse is $userProfileResponse")
                        return UploadState.UploadIdle
                    }
                    else -> {
                        Logger.w("checkActivationStatus -> authenticationResponse is $authenticationResponse")
                        return UploadState.UploadIdle
                    }
                }
            }
            is RegistrationCheckResult.Pending -> {
                Logger.w("checkActivationStatus -> pending email verification")
                return UploadState.UploadSuccess
            }
            is RegistrationCheckResult.Invalid -> {
                Logger.w("checkActivationStatus -> UnprocessableEntity")
                resetAccountState()
                return UploadState.UploadInProgress
            }
            is RegistrationCheckResult.NotRegistered -> {
                Logger.w("checkActivationStatus -> NotFound")
                resetAccountState()
                return UploadState.UploadInProgress
            }
            is RegistrationCheckResult.Unavailable -> {
                return UploadState.UploadInProgress
            }
            else -> {
                Logger.w("checkActivationStatus -> registration response is Failure")
                return UploadState.UploadIdle
            }
        }
    }

    /**
     * Outcomes in order: no stored token gives ReportDismissed; a status call that unwraps to null
     * gives ReportSent; HTTP 200 gives ReportIdle; any other code triggers authenticate, whose
     * three results map to ReportIdle, ReportSent and ReportFailed. For example a 401 followed by
     * AuthSuccess returns ReportIdle.
     */
    suspend fun checkAuthStatus(): ReportState {
        val bearerAuthorization = bearerAuthorization()
        if (bearerAuthorization.isNullOrBlank()) {
            Logger.d("checkAuthStatus -> Account not existing")
            return ReportState.ReportDismissed
        }

        val checkJwtStatus = userAccountRepository.checkJwtStatus(bearerAuthorization)

        val checkJwtStatusResponse = checkJwtStatus.unwrapResultOrNull()

        if (checkJwtStatusResponse == null) {
            return ReportState.ReportSent
        }
        Logger.d("checkAuthStatus -> checkJwtStatus response: $checkJwtStatusResponse")

        if (checkJwtStatusResponse.code() == 200) {
            Logger.d("checkAuthStatus -> Account already authorized")
            return ReportState.ReportIdle
        }

        Logger.d("checkAuthStatus -> refresh JWT")
        val refreshJwtResponse = userAccountRepository.authenticate()
        // This when has no else branch, so it compiles only while AuthResult has exactly these
        // three cases.
        return when (refreshJwtResponse) {
            is AuthResult.AuthSuccess -> {
                Logger.d("checkAuthStatus -> Account authorized after refreshing JWT")
                ReportState.ReportIdle
            }
            AuthResult.AuthEmpty -> {
                Logger.d("checkAuthStatus -> Failure while refreshing JWT")
                ReportState.ReportSent
            }
            AuthResult.AuthRejected -> {
                Logger.w("checkAuthStatus -> Account unauthorized after refreshing JWT")
                ReportState.ReportFailed
            }
        }
    }

    /**
     * Proceeds only when checkAuthStatus returns ReportIdle; any other state returns ServerError
     * before the deactivation request is sent. A 202 response also clears local account state
     * before fromResponse maps it.
     */
    suspend fun deactivateUserAccount() = runCatching {
        val checkAuthStatusRepv = checkAuthStatus()
        if (checkAuthStatusRepv !is ReportState.ReportIdle) {
            return@runCatching DeactivateAccountResult.ServerError
        }

        userAccountRepository
            .deactivateUserAccount()
            .also { if (it.code() == 202) resetAccountState() }
            .let(DeactivateAccountResult.Companion::fromResponse)
    }.unwrapResultOrNull()

    /**
     * A vote cached by this instance wins over the server. Map values are non-null, so a present
     * key always yields a UserPhotoVote wrapping the cached type.
     */
    suspend fun fetchUserVoteOrNull(photoId: String) = runCatching {
        Logger.d("fetchUserVote")

        when {
            votesByPhotoId.containsKey(photoId) -> votesByPhotoId[photoId]?.let { UserPhotoVote(it) }
            else -> {
                withContext(Dispatchers.IO) {
                    photoApi.getUserVote(buildHeaders(), photoId)
                }
            }
        }
    }.unwrapResultOrNull()

    suspend fun flagPhoto(photoId: String) = runCatching {
        Logger.d("flagPhoto")
        votesByPhotoId[photoId] = PhotoVoteType.FLAG

        withContext(Dispatchers.IO) {
            photoApi.flagPhoto(buildHeaders(), photoId)
        }
    }.unwrapResult()

    /**
     * x-mrs-install-id goes on every request; Authorization is added only when a JWT is stored, as
     * "Bearer " followed by the token.
     */
    private fun buildHeaders(): Map<String, String> {
        val bearerAuthorization = bearerAuthorization()
        return when {
            bearerAuthorization != null -> mapOf(
                "Authorization" to bearerAuthorization,
                "x-mrs-install-id" to installId
            )
            else -> mapOf(
                "x-mrs-install-id" to installId
            )
        }
    }

    suspend fun getCommentListOrNull(photoId: String) = runCatching {
        Logger.d("getCommentListOrNull")

        withContext(Dispatchers.IO) {
            photoApi.getComments(buildHeaders(), photoId)
        }
    }.unwrapResultOrNull()

    /**
     * Decides from locally stored tokens first. Without a JWT, a device token leads to
     * authenticate: success makes the method call itself to re-check with the new state, an empty
     * result gives UploadIdle, a rejection resets the account. A registration token alone gives
     * UploadSuccess, no token at all gives UploadInProgress. With a JWT, a saved display name
     * gives UploadCancelled at once; otherwise the profile is fetched, and a null display name
     * gives UploadFailed, a present one UploadCancelled, a failed fetch UploadIdle.
     */
    suspend fun getCurrentRegistrationState(): UploadState {
        when {
            !userAccountRepository.hasJwt() -> {
                when {
                    userAccountRepository.hasDeviceToken() -> {
                        Logger.w("getRegistrationState -> hasDeviceToken")
                        userAccountRepository.authenticate().let {
                            when (it) {
                                is AuthResult.AuthSuccess -> {
                                    return getCurrentRegistrationState()
                                }
                                is AuthResult.AuthEmpty -> {
                                    Logger.w("getRegistrationState -> tried to authenticate but failed")
                                    return UploadState.UploadIdle
                                }
                                is AuthResult.AuthRejected -> {
                                    Logger.w("getRegistrationState -> Unauthorized")
                                    resetAccountState()
                                    return UploadState.UploadInProgress
                                }
                            }
                        }
                    }
                    userAccountRepository.hasRegistrationToken() -> {
                        Logger.w("getRegistrationState -> PendingRegistration")
                        return UploadState.UploadSuccess
                    }
                    else -> {
                        Logger.d("getRegistrationState -> NotRegistered")
                        return UploadState.UploadInProgress
                    }
                }
            }
            userAccountRepository.hasDisplayName() -> {
                return UploadState.UploadCancelled
            }
            else -> {
                Logger.w("getRegistrationState -> No username saved")

                val userProfileResponse = userAccountRepository.getUserProfile()
                val resultOrNull = userProfileResponse.getOrNull()

                when {
                    resultOrNull == null -> {
                        Logger.w("getRegistrationState -> Unable to get user profile")
                        return UploadState.UploadIdle
                    }
                    else -> {
                        return when (resultOrNull.displayName) {
                            null -> {
                                Logger.w("getRegistrationState -> PendingUsername")
                                UploadState.UploadFailed
                            }
                            else -> {
                                Logger.w("getRegistrationState -> Fetched user profile")
                                UploadState.UploadCancelled
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each read goes through getOrCreateInstallId, so the first access stores a new id and later
     * ones return that same value.
     */
    val installId: String
        get() = prefRepository.getOrCreateInstallId()

    fun getJwt() = userAccountRepository.jwt
    /**
     * Null when no JWT is stored; otherwise the stored token prefixed with "Bearer ".
     */
    fun bearerAuthorization() = getJwt()?.let { "Bearer $it" }
    /**
     * Returns the account email, while accountIdentifier below returns the display name.
     */
    fun getUsername() = userAccountRepository.email

    /**
     * Calls photoTilesApi without any auth headers; the body is parsed on the IO dispatcher by
     * toPhotoList, which filters rows by screen density and by Earth or Mars.
     */
    suspend fun getPhotoListFromTileCoordOrNull(tileCoord: String, isMarsType: Boolean) = runCatching {
        Logger.d("getPhotoListFromTileCoordOrNull, tileCoord: $tileCoord")

        withContext(Dispatchers.IO) {
            photoTilesApi.getTopPhotos(tileCoord).toPhotoList(isMarsType)
        }
    }.unwrapResultOrNull()

    suspend fun getPhotoMetadataOrNull(photoId: String) = runCatching {
        Logger.d("getPhotoMetadataOrNull")

        withContext(Dispatchers.IO) {
            photoApi.getPhotoMetadata(buildHeaders(), photoId)
        }
    }.unwrapResultOrNull()

    // Returns the stored install id, creating and saving a new one on first use
    fun PrefRepository.getOrCreateInstallId(): String {
        var id = getStringOrDefault("photoshare_install_id", "")
        if (id.isEmpty()) {
            // A random UUID without its four dashes gives a 32-character hex id.
            id = UUID.randomUUID().toString().replace("-", "")
            putString("photoshare_install_id", id)
        }
        return id
    }

    /**
     * Empty when there is no JWT or the account lacks a display name; otherwise getMyPhotosUrl
     * builds it from the JWT. The init collector stores this value whenever the JWT changes to a
     * non-blank one.
     */
    val userPhotoUrl: String
        get() {
            val isFullyActivated = isFullyActivated
            val jwt = userAccountRepository.jwt ?: return ""

            val userPhotoUrl = when {
                isFullyActivated -> getMyPhotosUrl(jwt)
                else -> ""
            }
            Logger.d("userPhotoUrl: $userPhotoUrl")
            return userPhotoUrl
        }

    val accountIdentifier
        get() = userAccountRepository.displayName
}
