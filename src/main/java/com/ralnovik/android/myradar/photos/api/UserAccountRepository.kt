/*
 * Runs the account lifecycle for the photos feature against several remote APIs and keeps its
 * credentials in PrefRepository. The flow is: registration with an email yields a registration
 * token, verification swaps it for a device token, and authentication with email and device token
 * yields a JWT. Profile calls then use that JWT. Every credential is read back from preferences on
 * each access rather than held in fields, so the stored values are the only state the steps share.
 */
package com.ralnovik.android.myradar.photos.api

import android.util.Base64
import com.ralnovik.android.myradar.photos.model.AuthResult
import com.ralnovik.android.myradar.photos.model.AuthStatus
import com.ralnovik.android.myradar.photos.model.DisplayName
import com.ralnovik.android.myradar.photos.model.PhotoRegistrationRequest
import com.ralnovik.android.myradar.photos.model.PhotoRegistrationResult
import com.ralnovik.android.myradar.photos.model.RegistrationCheckResult
import com.ralnovik.android.myradar.photos.model.UserProfile
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.unwrapResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Holds no mutable state of its own; every token lives under an AccountPrefKeys entry, and
 * unregister clears all five of them.
 */
class UserAccountRepository(
    private val userRegistrationApi: PhotoRegistrationApi,
    private val userAccountApi: AccountApi,
    private val userAuthenticationApi: AuthenticateApi,
    private val profileApi: UserProfileApi,
    private val userAuthorizationApi: AuthorizationApi,
    private val prefRepository: PrefRepository
) {

    suspend fun registerForPhotos(email: String): PhotoRegistrationResult = withContext(Dispatchers.IO) {
        val photoRegistrationRequest = PhotoRegistrationRequest(
            identity = email
        )
        Logger.i("photoRegistrationRequest: $photoRegistrationRequest")
        // If unwrapResult yields null, the request is reported as Failed below instead of
        // throwing.
        val photoRegistrationResponse = runCatching {
            userRegistrationApi.registerPhoto(photoRegistrationRequest)
        }.unwrapResult()
        // This pause of 3000 ms runs on every call, whether or not the request succeeded, before
        // the result is mapped.
        delay(3000)
        val photoRegistrationResult = photoRegistrationResponse?.let {
            PhotoRegistrationResult.fromResponse(it)
        } ?: PhotoRegistrationResult.Failed.also {
            Logger.i("response is null")
        }
        Logger.i("photoRegistrationResponse is $photoRegistrationResult")
        if (photoRegistrationResult is PhotoRegistrationResult.Registered) {
            val registrationToken = photoRegistrationResult.registrationToken
            Logger.i("saving registration token locally")
            // The email is stored here because authenticate later builds its credentials from it.
            prefRepository.put(key = AccountPrefKeys.registrationTokenKey, value = registrationToken)
            prefRepository.put(key = AccountPrefKeys.emailKey, value = photoRegistrationRequest.identity)
        }
        photoRegistrationResult
    }

    suspend fun verifyRegistration(): RegistrationCheckResult = withContext(Dispatchers.IO) {
        // Each method copies the pref-backed property into a local once, so the null check and the
        // request use the same value and smart-casting works.
        val registrationToken = registrationToken
        if (registrationToken.isNullOrBlank()) {
            Logger.i("registration token not found")
            return@withContext RegistrationCheckResult.Unavailable
        }

        val registrationCheckResponse = runCatching {
            userRegistrationApi.getRegistration(token = registrationToken)
        }.unwrapResult()
        val registrationCheckResult = registrationCheckResponse?.let {
            RegistrationCheckResult.fromResponse(it)
        } ?: RegistrationCheckResult.Failed.also {
            Logger.w("registrationCheckResponse is null")
        }
        Logger.i("registrationCheckResponse is $registrationCheckResult")
        // On success the registration token is removed, so authorize and another
        // verifyRegistration return AuthError or Unavailable until registerForPhotos runs again.
        if (registrationCheckResult is RegistrationCheckResult.Registered) {
            val deviceToken = registrationCheckResult.deviceToken
            Logger.i("saving device token locally")
            prefRepository.put(key = AccountPrefKeys.deviceTokenKey, value = deviceToken)
            Logger.i("remove registration token")
            prefRepository.remove(key = AccountPrefKeys.registrationTokenKey)
        }
        registrationCheckResult
    }

    suspend fun authenticate(): AuthResult = withContext(Dispatchers.IO) {
        val email = email
        val deviceToken = deviceToken
        // An empty or whitespace-only value counts as missing here, just as in the has* helpers.
        if (email.isNullOrBlank() || deviceToken.isNullOrBlank()) {
            Logger.i("email or device token is null or blank")
            return@withContext AuthResult.AuthEmpty
        }

        val basicAuth = Base64.encodeToString("$email:$deviceToken".toByteArray(), Base64.NO_WRAP)
        val authenticationResponse = runCatching {
            userAuthenticationApi.authenticate("Basic $basicAuth")
        }.unwrapResult()
        val authResult = authenticationResponse?.let {
            AuthResult.fromResponse(it)
        } ?: AuthResult.AuthEmpty
        Logger.i("authenticationResponse $authResult")
        if (authResult is AuthResult.AuthSuccess) {
            val jwt = authResult.jwt
            Logger.i("Saving JWT")
            // This replaces any previously stored JWT, which getUserProfile,
            // patchUserProfileWithUsername and deactivateUserAccount read.
            prefRepository.put(AccountPrefKeys.jwtKey, jwt)
        }
        authResult
    }

    suspend fun checkJwtStatus(
        jwtBearerToken: String
    ) = runCatching {
        Logger.i("checkJwtStatus")
        withContext(Dispatchers.IO) {
            userAuthorizationApi.getAuthorizations(
                bearerJwt = jwtBearerToken
            )
        }
    }

    suspend fun authorize(): AuthStatus = withContext(Dispatchers.IO) {
        val registrationToken = registrationToken
        // This only works while a registration token is stored, that is, after registerForPhotos
        // and before verifyRegistration succeeds.
        if (registrationToken.isNullOrBlank()) {
            Logger.i("registration token is null")
            return@withContext AuthStatus.AuthError
        }

        val authorizationResponse = runCatching {
            userRegistrationApi.authorizeToken(registrationToken)
        }.unwrapResult()
        val authorizationResult = authorizationResponse?.let {
            AuthStatus.fromResponse(it)
        } ?: AuthStatus.AuthError.also {
            Logger.i("response is null")
        }
        Logger.i("authorizationResponse $authorizationResult")
        authorizationResult
    }

    /**
     * This only clears local preferences and makes no network call, so it runs on the caller's
     * thread.
     */
    fun unregister() {
        Logger.i("unregister")
        prefRepository.remove(key = AccountPrefKeys.registrationTokenKey)
        prefRepository.remove(key = AccountPrefKeys.deviceTokenKey)
        prefRepository.remove(key = AccountPrefKeys.jwtKey)
        prefRepository.remove(key = AccountPrefKeys.emailKey)
        prefRepository.remove(key = AccountPrefKeys.usernameKey)
    }

    /**
     * Unlike the other calls, exceptions from deleteAccount are not caught here and reach the
     * caller. Local credentials are left in place.
     */
    suspend fun deactivateUserAccount(): Response<ResponseBody> {
        val bearerJwt = "Bearer $jwt"
        Logger.i("deactivateUserAccount")
        return withContext(Dispatchers.IO) {
            userAccountApi.deleteAccount(bearerJwt).also {
                Logger.i("deactivateUserAccount, response code: ${it.code()}")
            }
        }
    }

    fun hasDeviceToken() = !deviceToken.isNullOrBlank()

    fun hasJwt() = !jwt.isNullOrBlank()

    fun hasRegistrationToken() = !registrationToken.isNullOrBlank()

    fun hasDisplayName() = !displayName.isNullOrBlank()

    /**
     * Each of these getters reads preferences on every access, so its value reflects any put or
     * remove made since.
     */
    val deviceToken get() = prefRepository.getOrNull(key = AccountPrefKeys.deviceTokenKey)

    val jwt get() = prefRepository.getOrNull(key = AccountPrefKeys.jwtKey)

    val registrationToken get() = prefRepository.getOrNull(key = AccountPrefKeys.registrationTokenKey)

    val email get() = prefRepository.getOrNull(key = AccountPrefKeys.emailKey)

    /**
     * The display name is stored under usernameKey, which both getUserProfile and
     * patchUserProfileWithUsername write.
     */
    val displayName get() = prefRepository.getOrNull(key = AccountPrefKeys.usernameKey)

    suspend fun getUserProfile(): Result<UserProfile> = withContext(Dispatchers.IO) {
        val jwt = jwt
        if (jwt.isNullOrBlank()) {
            val errorMessage = "JWT $jwt is null or blank"
            Logger.i(errorMessage)
            return@withContext Result.failure(Exception(errorMessage))
        }
        return@withContext runCatching {
            profileApi.getProfile("Bearer $jwt").also { userProfile ->
                Logger.i("userProfile: $userProfile")
                // The display name is cached only when the profile has one. A null leaves any
                // earlier value untouched.
                userProfile.displayName?.let { displayName ->
                    Logger.i("saving display name $displayName locally")
                    prefRepository.put(key = AccountPrefKeys.usernameKey, value = displayName)
                }
            }
        }
    }

    suspend fun patchUserProfileWithUsername(username: String): Result<Unit> = withContext(Dispatchers.IO) {
        val jwt = jwt
        if (jwt.isNullOrBlank()) {
            val errorMessage = "JWT $jwt is null or blank"
            Logger.i(errorMessage)
            return@withContext Result.failure(Exception(errorMessage))
        }

        val updateProfileResponse = runCatching {
            profileApi.updateProfile("Bearer $jwt", DisplayName(username))
        }.unwrapResult()
        val response = updateProfileResponse ?: return@withContext Result.failure(exception = Exception("response is null"))
        Logger.i("userProfile: ${response}")
        val responseCode = response.code()
        // Only status 202 counts as accepted, so any other code, including 200, returns a failure.
        val updateAccepted = responseCode == 202
        if (!updateAccepted) {
            return@withContext Result.failure(exception = Exception("Response code is $responseCode"))
        }

        Logger.i("Re-authenticating after setting display name")
        // Runs the whole authenticate flow again, which stores a fresh JWT when it succeeds.
        when (authenticate()) {
            is AuthResult.AuthSuccess -> {
                Logger.i("Saving display name $username locally")
                // If authentication fails, the server has already taken the new name but it is not
                // saved locally, so displayName still shows the old value.
                prefRepository.put(key = AccountPrefKeys.usernameKey, value = username)
                Result.success(Unit)
            }
            else -> {
                Result.failure(exception = Exception("Authentication failed"))
            }
        }
    }
}
