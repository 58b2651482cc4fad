/*
 * Fetches fuel efficiency scores for the stored session's user and maps the replies to domain
 * objects. Each query reads the session and builds a request from the endpoint using the session's
 * org and user ids. It sends that request through Networking and branches on the kind of
 * ArityResponse that comes back: a body goes through the converter, a 204 gives null, and any
 * other outcome throws. The outer catch rewraps failures so callers see one exception type. A Koin
 * module at the end builds the repository instance.
 */
package com.selrator.appex.fuel.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.fuel.networking.convert.FuelEfficiencyConverter
import com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpoint
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Returns null only for a 204 reply. Every other failure but cancellation, including a missing
 * session, ends as FuelEfficiencyException.
 */
internal class FuelEfficiencyRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val fuelEfficiencyEndpoint: FuelEfficiencyEndpoint,
    private val converter: FuelEfficiencyConverter
) : FuelEfficiencyRepository {

    /**
     * Passed to the shared error message builders so that the messages name this repository.
     */
    private val fuelEfficiencyTag = "FuelEfficiencyRepositoryImpl"

    /**
     * Used when a Success reply carries null data. The enclosing catch rewraps the exception it
     * builds, keeping the same message.
     */
    private fun handleErrorEmptyBody(): Exception {
        return FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorEmptyBody(fuelEfficiencyTag)
        )
    }

    /**
     * Used for a reply with no body whose code is anything but 204.
     */
    private fun handleErrorNoBody(): Exception {
        return FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorEmptyBody(fuelEfficiencyTag)
        )
    }

    /**
     * Puts the HTTP code and the server's message into the exception text.
     */
    private fun handleErrorNotOk(code: Int, message: String?): Exception {
        return FuelEfficiencyRepository.FuelEfficiencyException(
            httpErrorBadRequest(code, message, fuelEfficiencyTag)
        )
    }

    @Throws(FuelEfficiencyRepository.FuelEfficiencyException::class)
    override suspend fun queryFuelEfficiencyInfo(since: Long): FuelEfficiencyScoreInfo? {
        return try {
            // With no stored session there are no org or user ids to send, so the call stops here
            // before any network work. The catch below turns this plain Exception into a
            // FuelEfficiencyException.
            val session = sessionStore.fetchSession() ?: throw Exception(
                "Unable to request a session refresh as there is not currently a session stored on this device." +
                        " Please reinitialize AritySDK."
            )

            // The endpoint takes a day string rather than the raw Long, so `since` goes through
            // the converter first.
            val startTimeString = converter.toDayString(since)

            val response = networking.call(
                fuelEfficiencyEndpoint.queryFuelEfficiency(
                    session.orgId,
                    session.userId,
                    startTimeString
                )
            )

            // The value of this when is the value of the try for the Success branch; the other
            // branches return or throw.
            when (response) {
                is ArityResponse.Success -> {
                    val data = response.data ?: throw handleErrorEmptyBody()
                    converter.convertToFuelEfficiencyScoreInfo(data)
                }

                is ArityResponse.ErrorNoBody -> {
                    // A 204 counts as having no score rather than as an error. The return leaves
                    // the function directly from inside the try.
                    if (response.code == 204)
                        return null
                    else
                        throw handleErrorNoBody()
                }

                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown as is so that coroutine cancellation keeps propagating. Without this
            // clause, the broad catch below would turn it into a FuelEfficiencyException.
            throw e
        } catch (e: Exception) {
            // The new exception takes only the message; no cause is set on it.
            throw FuelEfficiencyRepository.FuelEfficiencyException(e.message)
        }
    }

    @Throws(FuelEfficiencyRepository.FuelEfficiencyException::class)
    override suspend fun queryFuelEfficiencyInfoForTrip(tripId: String): FuelEfficiencyScoreDetail? {
        return try {
            // The same session check as in queryFuelEfficiencyInfo. The trip id goes to the
            // endpoint unchanged.
            val session = sessionStore.fetchSession() ?: throw Exception(
                "Unable to request a session refresh as there is not currently a session stored on this device." +
                        " Please reinitialize AritySDK."
            )

            val response = networking.call(
                fuelEfficiencyEndpoint.queryFuelEfficiencyForTrip(
                    session.orgId,
                    session.userId,
                    tripId
                )
            )

            when (response) {
                is ArityResponse.Success -> {
                    val data = response.data ?: throw handleErrorEmptyBody()
                    converter.convertToFuelEfficiencyScoreDetail(data)
                }

                is ArityResponse.ErrorNoBody -> {
                    // As in the daily query, a 204 yields null, and any other code with no body
                    // throws.
                    if (response.code == 204)
                        return null
                    else
                        throw handleErrorNoBody()
                }

                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }
        } catch (e: CancellationException) {
            // Keeps cancellation propagating, as in the daily query.
            throw e
        } catch (e: Exception) {
            throw FuelEfficiencyRepository.FuelEfficiencyException(e.message)
        }
    }
}

/**
 * Each non-null argument replaces the dependency that Koin would resolve; a null argument falls
 * back to get().
 */
internal fun fetchFuelEfficiencyRepositoryModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    fuelEfficiencyEndpoint: FuelEfficiencyEndpoint? = null,
    converter: FuelEfficiencyConverter? = null
): Module = module {
    // single gives one shared instance per Koin container, and bind also makes it resolvable as
    // FuelEfficiencyRepository. The fallback for networking is the instance registered under the
    // "NetworkingWithAuth" name.
    single {
        FuelEfficiencyRepositoryImpl(
            networking = networking ?: get(named("NetworkingWithAuth")),
            sessionStore = sessionStore ?: get(),
            fuelEfficiencyEndpoint = fuelEfficiencyEndpoint ?: get(),
            converter = converter ?: get()
        )
    } bind FuelEfficiencyRepository::class
}
