package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.waitUntil
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import org.koin.core.component.inject
import java.io.IOException

internal class SessionInterceptorImpl(
    private val killswitch: Killswitch,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    private val exceptionManager: ExceptionManager
) : SessionInterceptor, KoinKomponent {
    private val logger: ArityLogging by inject()

    /**
     * Substring match, so any path containing either word anywhere is excluded.
     */
    private fun isExcludedPath(path: String): Boolean {
        return (path.contains("refresh") ||
            path.contains("mobileAnalyticsDataUpload")
            )
    }

    private fun requiresRefresh(errorCode: Int): Boolean {
        return when (errorCode) {
            401 -> true
            else -> false
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalrequest = chain.request()

        // Kill switch throw
        if (killswitch.enabled()) {
            throw (IOException("Killswitch enabled, resulting in web traffic to Examplecorp's services being disabled."))
        }
        // The request is always sent once first. This response is returned unless a 401 leads to a
        // successful retry.
        val initialResponse = chain.proceed(originalrequest)

        // Discover if Session was Available
        val session = sessionStore.fetchSession()

        // Captured before any refresh so the retry step can tell whether the stored token changed.
        val initialMobileToken = session?.mobileToken.orEmpty()
        val path = originalrequest.url.encodedPath
        val code = initialResponse.code
        // Refresh only on 401, and never for refresh paths, so a failing refresh request cannot
        // trigger another refresh.
        if (requiresRefresh(initialResponse.code) && !isExcludedPath(path)) {
            // Only refresh if we need to. If Updating Just Dont worry about it.
            if (!tokenRefreshManager.isUpdating) {
                tokenRefreshManager.refreshToken(
                    trigger = TokenRefreshManager
                        .TokenRefreshTrigger.WEB,
                    url = path,
                    errorCode = code
                )
            }
        }

        // Pause Thread Until the above call is completed.
        if (tokenRefreshManager.isUpdating) {
            // Runs whenever a refresh is in progress, even when this response was not a 401.
            waitForMobileTokenRefreshToComplete()
        }

        // Retry the request with its updated token
        if (requiresRefresh(initialResponse.code) && !isExcludedPath(path)) {
            var initialResponseClosed = false
            try {

                val localSession = sessionStore.fetchSession()
                // Retry only when the stored token differs. If the refresh failed or timed out,
                // the original 401 is returned.
                localSession?.let { updatedSession ->
                    // Compare Updated Token to the initial
                    if (updatedSession.mobileToken !=
                        initialMobileToken
                    ) {
                        // Close the initial response as we are starting a new request
                        initialResponse.closeQuietly()
                        initialResponseClosed = true

                        // Only the retried response reaches the caller.
                        return retryRequestAfterTokenRefresh(
                            originalrequest,
                            updatedSession.mobileToken,
                            chain
                        )
                    }
                }
            } catch (error: Exception) {
                // Obviously if a problem arises from here. We have a problem outside the scope of
                // this module
                exceptionManager.notifyExceptionOccurred(error)
                // The initial response can no longer be read once closed. OkHttp expects an
                // IOException from an interceptor.
                if (initialResponseClosed) throw error as? IOException ?: IOException(error)
            }
        }
        return initialResponse
    }

    private fun waitForMobileTokenRefreshToComplete() {
        try {
            waitUntil(
                maxCycles = 15
            ) { tokenRefreshManager.isUpdating }
        } catch (error: Exception) {
            logger?.logException(
                description = "Mobile Token Refresh Wait has Timed Out",
                exception = error
            )
            // A timeout is reported, not thrown, and the request continues with whatever token is
            // stored.
            exceptionManager.notifyExceptionOccurred(error)
        }
    }

    // Retry the request with its updated token
    private fun retryRequestAfterTokenRefresh(
        mainRequest: Request,
        updatedMobileToken: String,
        chain: Interceptor.Chain
    ): Response {
        // Same method and body. Only the Authorization header is replaced with the refreshed
        // bearer token.
        val newRequest = mainRequest.newBuilder()
            .header(
                "Authorization",
                AuthToken.BearerToken(updatedMobileToken).toString()
            ).method(mainRequest.method, mainRequest.body).build()
        return chain.proceed(newRequest)
    }
}
