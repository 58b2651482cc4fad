/*
 * Implements RegistrationRepository on top of Networking: each method builds a request from
 * RegistrationEndpoint or ReconnectEndpoint, runs it with networking.call (suspending) or
 * networking.execute (non-suspending), and turns the resulting ArityResponse into a value or an
 * exception. Device setup uses two of them in turn: fetchEnrollmentToken trades client credentials
 * for an access token, and enrollDevice sends that token as a bearer token and converts the
 * returned SessionSchema into a Session through SessionConverter. The reconnect methods read the
 * stored session from SessionStore and write new tokens back to it. Failures come out either as
 * AcquireException or as plain Exception, depending on the method.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.exception.constants.httpSuccessParseBodyFailed
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.RegistrationRepository.AcquireException
import com.selrator.appex.core.api.schema.registration.EnrollSchema
import com.selrator.appex.core.api.schema.registration.EnrollmentTokenSchema
import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema
import com.selrator.appex.core.api.schema.registration.ReconnectResponseSchema
import com.selrator.appex.core.api.schema.registration.SessionSchema
import com.selrator.appex.core.data.ArityResponse.ErrorNotOk
import com.selrator.appex.core.data.ArityResponse.Success
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.FormBody

/**
 * reconnectEndpoint serves only the reconnectUser and reconnectUserBlocking requests; every other
 * request goes through registrationEndpoint.
 */
internal class RegistrationRepositoryImpl(
        private val networking: Networking,
        private val sessionStore: SessionStore,
        private val registrationEndpoint: RegistrationEndpoint,
        private val reconnectEndpoint: ReconnectEndpoint,
        private val converter: SessionConverter
) : RegistrationRepository {

    /**
     * Form field names and fixed values for the client-credentials token request, shared by both
     * fetchEnrollmentToken variants so that their request bodies are identical.
     */
    private companion object {
        private const val PROPERTY_GRANT_TYPE = "grant_type"
        private const val PROPERTY_SCOPE = "scope"
        private const val PROPERTY_CLIENT_ID = "client_id"
        private const val PROPERTY_CLIENT_SECRET = "client_secret"
        private const val DEFAULT_GRANT_TYPE = "client_credentials"
        private const val DEFAULT_SCOPE = "enrollment"
    }


    /**
     * Operation names passed to the error-message helpers, so that each message says which request
     * failed.
     */
    private val enrollDeviceTag = "Enroll Device"
    private val dataSaleOptOutTag = "Data Sale Opt Out"

    @Throws(AcquireException::class)
    override suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean {
        val arityResponse = networking.call(
                registrationEndpoint.dataSaleOptOut(AuthToken.BearerToken(session.mobileToken).toString(), request)
        )
        // Success returns true whether or not it carries data. ErrorNotOk and every other response
        // type are thrown as plain Exception, built from the code and message or from the
        // empty-body text.
        return when (arityResponse) {
            is Success -> {
                true
            }
            is ErrorNotOk -> {
                throw Exception(httpErrorBadRequest(arityResponse.code, arityResponse.message.toString(), dataSaleOptOutTag))
            }
            else -> {
                throw Exception(httpErrorEmptyBody(dataSaleOptOutTag))
            }
        }
    }

    @Throws(AcquireException::class)
    override suspend fun enrollDevice(enrollmentToken: String): Session {
        // Every failure but cancellation, including the one thrown below and a failed cast or
        // conversion, leaves as an AcquireException wrapping the cause.
        try {
            val arityResponse = networking.call(
                    registrationEndpoint.enrollDevice(AuthToken.BearerToken(enrollmentToken).toString(), EnrollSchema())
            )
            // Only a Success with non-null data leaves through the return inside let. Every other
            // branch just yields a message, which the throw below raises and the catch then wraps
            // in AcquireException.
            val errorMsg = when (arityResponse) {
                is Success -> {
                    arityResponse.data?.let {
                        // This is a non-local return from enrollDevice. Data of any type other
                        // than SessionSchema fails the cast, and the catch wraps that failure.
                        return converter.toSession(it as SessionSchema)
                    } ?: httpSuccessParseBodyFailed(enrollDeviceTag)
                }
                is ErrorNotOk -> {
                    httpErrorBadRequest(arityResponse.code, arityResponse.message.toString(),enrollDeviceTag)
                }
                else -> { httpErrorEmptyBody(enrollDeviceTag) }
            }
            throw Exception(errorMsg)
        } catch (throwable: CancellationException) {
            // CancellationException is itself an Exception, so it must be caught and rethrown
            // first. Otherwise the general catch would turn coroutine cancellation into an
            // AcquireException.
            throw throwable
        } catch (throwable: Exception) {
            throw AcquireException(throwable.message.toString(), throwable)
        }
    }

    @Throws(AcquireException::class)
    override suspend fun fetchEnrollmentToken(clientId: String, clientSecret: String): String {
        // The credentials travel in a form-encoded body, not in a header, alongside the fixed
        // grant type and scope.
        val body = FormBody.Builder().apply {
            add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            add(PROPERTY_CLIENT_ID, clientId)
            add(PROPERTY_CLIENT_SECRET, clientSecret)
        }.build()
        val arityResponse = networking.call(
                registrationEndpoint.fetchEnrollmentToken(body)
        )
        // Every response other than Success, ErrorNotOk included, is reported from the code and
        // message on the base response.
        if (arityResponse !is Success)
            throw AcquireException("Enrollment Token HTTP Error: ${arityResponse.code} - ${arityResponse.message}")
        // The nullable cast turns null data into a null token, which gives "Access Token is
        // empty". Non-null data of another type throws ClassCastException, which is not wrapped.
        return (arityResponse.data as EnrollmentTokenSchema?)?.accessToken
                ?: throw AcquireException("Access Token is empty")
    }

    /**
     * Same request and checks as fetchEnrollmentToken, but run through networking.execute. Because
     * the method is not suspend, it can be called outside a coroutine.
     */
    @Throws(AcquireException::class)
    override fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String {
        val body = FormBody.Builder().apply {
            add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            add(PROPERTY_CLIENT_ID, clientId)
            add(PROPERTY_CLIENT_SECRET, clientSecret)
        }.build()

        val arityResponse = networking.execute(
                registrationEndpoint.fetchEnrollmentToken(body)
        )
        if (arityResponse !is Success)
            throw AcquireException("Enrollment Token HTTP Error: ${arityResponse.code} - ${arityResponse.message}")
        return (arityResponse.data as EnrollmentTokenSchema?)?.accessToken
                ?: throw AcquireException("Access Token is empty")
    }

    /**
     * Returns null without any request when no session is stored; otherwise it reuses that
     * session's orgId, userId and deviceId.
     */
    @Throws(AcquireException::class)
    override suspend fun reconnectUser(token: String): Session? =
            sessionStore.fetchSession()?.let {
                reconnectUser(token, it.orgId, it.userId, it.deviceId)
            }

    @Throws(AcquireException::class)
    override suspend fun reconnectUser(
            token: String,
            orgId: String,
            userId: String,
            deviceId: String
    ): Session {
        // Only the device id goes in the request body; orgId and userId are passed to the endpoint
        // as separate arguments.
        val requiredBody = ReconnectRequestSchema(deviceId = deviceId)
        val apiResponse = networking.call(
                reconnectEndpoint.reconnectSession(
                        AuthToken.BearerToken(token).toString(),
                        orgId,
                        userId,
                        requiredBody
                )
        )
        // A response that is not Success throws, with its code and message.
        return (apiResponse as? Success)?.let { apiOk ->
            val logSession = Session(userId = userId, deviceId = deviceId, orgId = orgId, mobileToken = "", refreshToken = "")
            // logSession carries only the ids, with empty tokens. refreshSession receives it
            // together with the new tokens, and a null result from refreshSession also counts as a
            // failure.
            if (apiOk.data != null) {
                // If the inner data is missing, the error message uses the status from the outer
                // response.
                val data = (apiOk.data as ReconnectResponseSchema?)?.data
                if (data != null) {
                    sessionStore.refreshSession(
                            logSession,
                            data.mobileToken,
                            data.refreshToken
                    ) ?: throw AcquireException("Reconnect response is null")
                } else throw AcquireException("Reconnect failed: ${apiOk.data?.status} exception occurred")
            } else throw AcquireException("Reconnect response is null")
        } ?: throw AcquireException(
                "Unable to reconnect to the requested user session: ${apiResponse.code}" +
                        " - ${apiResponse.message}"
        )
    }

    @Throws(AcquireException::class)
    override fun reconnectUserBlocking(
            token: String,
            orgId: String,
            userId: String,
            deviceId: String
    ): Session {
        val requiredBody = ReconnectRequestSchema(deviceId = deviceId)
        val body = networking.execute(
            call = reconnectEndpoint.reconnectSession(
            AuthToken.BearerToken(token).toString(),
            orgId,
            userId,
            requiredBody
            )
        )
        return (body as? Success)?.let { apiOk ->
            val logSession = Session(userId = userId, deviceId = deviceId, orgId = orgId, mobileToken = "", refreshToken = "")
            if (apiOk.data != null) {
                val data = (apiOk.data as ReconnectResponseSchema?)?.data
                // Unlike the suspending reconnectUser, this method also requires HTTP 201. For
                // example, a 200 Success with a full body still throws "Reconnect failed: 200 code
                // received from server".
                if(apiOk.code == 201){
                    if (data != null) {
                        sessionStore.refreshSession(
                                logSession,
                                data.mobileToken,
                                data.refreshToken
                        ) ?: throw AcquireException("Reconnect response is null")
                    } else throw AcquireException("Reconnect failed: ${apiOk.data?.status} exception occurred")
                } else throw AcquireException("Reconnect failed: ${apiOk.code} code received from server")
            } else throw AcquireException("Reconnect response is null")
        } ?: throw AcquireException(
                "Unable to reconnect to the requested user session: ${body.code}" +
                        " - ${body.message}"
        )
    }

    /**
     * A non-Success response returns false instead of throwing; only exceptions raised by the call,
     * cancellation aside, become AcquireException.
     */
    @Throws(AcquireException::class)
    override suspend fun unenrollDevice(session: Session): Boolean {
        // Only exceptions thrown inside this try are wrapped; response contents never throw here.
        try {
            val arityResponse = networking.call(
                    registrationEndpoint.unenrollDevice(
                            AuthToken.BearerToken(session.mobileToken).toString(),
                            session.orgId,
                            session.userId
                    )
            )
            if (arityResponse is Success) {
                return true
            }
            return false
        } catch (throwable: CancellationException) {
            // Rethrown before the general catch for the same reason as in enrollDevice:
            // CancellationException is an Exception.
            throw throwable
        } catch (throwable: Exception) {
            throw AcquireException(throwable.message.toString(), throwable)
        }
    }

}
