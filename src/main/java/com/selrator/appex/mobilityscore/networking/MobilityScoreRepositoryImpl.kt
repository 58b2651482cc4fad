package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.mobilityscore.networking.MobilityScoreRepository.MobilityScoreException
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import kotlin.coroutines.cancellation.CancellationException

internal class MobilityScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val endpoint: MobilityScoreEndpoint,
    private val converter: MobilityScoreConverter
) : MobilityScoreRepository {

    /**
     * Passed into every error message built below, so failures from this repository can be told
     * apart.
     */
    private val mobilityScoreTag: String = "MobilityScoreRepositoryImpl"

    /**
     * Provides a safe failure for when the response body of the API response is empty
     * and the data is null even though the response was successful.
     */
    private fun handleErrorEmptyBody(): Exception =
        throw MobilityScoreException(httpErrorEmptyBody(mobilityScoreTag))

    /**
     * Provides a safe failure for when the response body has errored. Note: this is for when
     * the response body is supposed to have data in the case of an error but it is not.
     * See 204 status code for non-error failure due to no content in the response body.
     */
    private fun handleErrorNoBody(): Exception =
        throw MobilityScoreException(httpErrorEmptyBody(mobilityScoreTag))

    /**
     * The code and server message go into the exception text, e.g. a 400 with its message.
     */
    private fun handleErrorNotOk(
        code: Int,
        message: String?
    ): Exception = throw MobilityScoreException(httpErrorBadRequest(code, message, mobilityScoreTag))


    override suspend fun queryMobilityScore(since: Long): DailyDriverPulse? {
        // Every failure here but cancellation, including the MobilityScoreException thrown by the
        // helpers, reaches the catch below and is wrapped again. Callers get a
        // MobilityScoreException with the original failure as its cause.
        return try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            // toQueryParam is resolved with converter as receiver, so the epoch-millis Long is
            // formatted by the converter.
            val call = with(converter) {
                endpoint.queryMobilityScore(
                    orgId = session.orgId,
                    deviceId = session.userId,
                    since = since.toQueryParam()
                )
            }

            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    val schema = response.data ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(schema)
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(
                    response.code,
                    response.message
                )
                is ArityResponse.ErrorNoBody -> {
                    // This is the only path that returns null. Callers must treat null as "no
                    // score" rather than a failure.
                    if (response.code == 204) {
                        // 204 == "No Content"; So... in this case, nothing is OK as it means there is no data, not just missing/unparseable data.
                        null
                    } else {
                        // Any other body-less response is treated as an error.
                        throw handleErrorNoBody()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A message-less failure gets a generic text; the original is kept as cause.
            throw MobilityScoreRepository.MobilityScoreException(e.message ?: "Web Exception", e)
        }
    }

    override suspend fun queryMobilityScore(since: Long, until: Long): DailyDriverPulse? {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            // Same flow as the single-bound query, with both bounds formatted by the converter.
            val call = with(converter) {
                endpoint.queryMobilityScore(
                    orgId = session.orgId,
                    deviceId = session.userId,
                    since = since.toQueryParam(),
                    until = until.toQueryParam()
                )
            }

            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    val schema = response.data ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(schema)
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(
                    response.code,
                    response.message
                )
                is ArityResponse.ErrorNoBody -> {
                    if (response.code == 204) {
                        // 204 == "No Content"; So... in this case, nothing is OK as it means there is no data, not just missing/unparseable data.
                        null
                    } else {
                        throw handleErrorNoBody()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw MobilityScoreRepository.MobilityScoreException(e.message ?: "Web Exception", e)
        }
    }

    override suspend fun queryMobilityScore(tripId: String): DailyDriverPulse? {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            // The trip id is sent unchanged, so no converter scope is needed here.
            val call = endpoint.queryMobilityScoreForTrip(
                orgId = session.orgId,
                deviceId = session.userId,
                tripId = tripId
            )

            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    val schema = response.data ?: throw handleErrorEmptyBody()
                    converter.convertSchemaToMobilityScore(schema)
                }
                is ArityResponse.ErrorNotOk -> throw handleErrorNotOk(
                    response.code,
                    response.message
                )
                is ArityResponse.ErrorNoBody -> {
                    if (response.code == 204) {
                        // 204 == "No Content"; So... in this case, nothing is OK as it means there is no data, not just missing/unparseable data.
                        null
                    } else {
                        throw handleErrorNoBody()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw MobilityScoreRepository.MobilityScoreException(e.message ?: "Web Exception", e)
        }
    }
}
