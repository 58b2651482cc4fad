/*
 * Refreshes the stored session's tokens. It reads the current session, sends its refresh token,
 * org and user IDs and device ID to the refresh endpoint, and on success writes the returned
 * mobile and refresh tokens back through the SessionStore. The result is the updated session, or
 * null if there is no session or usable refresh token, or if the call fails.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.DeviceIdSchema
import com.selrator.appex.core.api.schema.registration.SessionRefreshSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint

internal class SessionTokenRefreshRepositoryImpl(
    private val endpoint: TokenRefreshEndpoint,
    private val networking: Networking,
    private val sessionStore: SessionStore
) : SessionTokenRefreshRepository {

    /**
     * A null schema, meaning a success with no payload, returns null and leaves the store
     * untouched.
     */
    private fun updateSession(originalSession: Session, sessionRefreshSchema: SessionRefreshSchema?): Session? {
        return if (sessionRefreshSchema != null) {
            return sessionStore.refreshSession(
                originalSession,
                sessionRefreshSchema.keys.mobileToken,
                sessionRefreshSchema.keys.refreshToken
            )
        } else {
            null
        }
    }

    override fun refreshSession(): Session? {
        val session = sessionStore.fetchSession()
        // A blank refresh token such as "" or "  " skips the network call entirely.
        if (session != null && session.refreshToken.isNotBlank()) {
            val response = networking.execute(
                endpoint.refreshSession(
                    refreshToken = session.refreshToken,
                    orgId = session.orgId,
                    userId = session.userId,
                    requestBody = DeviceIdSchema(session.deviceId)
                )
            )
            // Any response other than Success maps to null, so the stored session stays unchanged.
            return when (response) {
                is ArityResponse.Success -> {
                    updateSession(session, response.data)
                }

                else -> {
                    // Token call failed.
                    null
                }
            }
        } else {
            return null
        }
    }
}
