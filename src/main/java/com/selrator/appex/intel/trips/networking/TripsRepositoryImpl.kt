/*
 * Exposes a session-bound trips web service as suspend functions that return trip data. Each
 * public method first reads the stored session for the user and device ids. It then builds a call
 * through the endpoint, runs it through networking, and maps the three ArityResponse outcomes.
 * Success bodies go through the converter, while empty bodies and non-OK statuses become a
 * TripsException whose message names the operation. Every non-cancellation exception is reported
 * to the exception manager and rethrown wrapped. queryAllTripsForUser walks summary pages from day
 * zero until a short page or a page without a trip list ends it.
 */
package com.selrator.appex.intel.trips.networking

import android.location.Location

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.appex.logging.ArityLogging

import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of trips repository with the trips service.
 */
internal class TripsRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val tripsEndpoint: TripsEndpoint,
    private val converter: TripConverter,
    private val exceptionManager: ExceptionManager,
    private val logger: ArityLogging?
) : TripsRepository {
    /**
     * These tags go into the httpError message helpers so each message names the failing
     * operation; rejectTrip and updateTrip share the update tag.
     */
    private val tripSummaryTag: String = "Trip Summary"
    private val tripDetailTag: String = "Trip Details"
    private val tripUpdateTag: String = "Trip Update"
    private val fetchTripGpsTrailTag: String = "Fetch Trip Gps Trail"

    @Throws(TripsRepository.TripsException::class)
    override suspend fun fetchTripGpsTrail(tripId: String): List<Location> {
        return try {
            // The missing-session exception is thrown inside the try, so the generic catch below
            // reports it and wraps it once more like any other failure.
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            val deviceId = session.deviceId
            val userId = session.userId
            // Arguments go in the order trip, device, user, which differs from the
            // user-then-device order of the other endpoint calls in this class.
            val call = tripsEndpoint.fetchTripGeopoints(tripId, deviceId, userId)
            when (val response = networking.call<TripGeopointSchema>(call)) {
                is ArityResponse.Success -> {
                    val schema = response.data
                    // A null body skips conversion and falls through to the ConversionException;
                    // the generic catch then reports it and wraps it as TripsException.
                    val gpsTrails = schema?.let(converter::convert)
                    gpsTrails ?: throw  ConversionException(httpErrorEmptyBody(fetchTripGpsTrailTag
                    ))
                }
                is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
                    httpErrorEmptyBody(fetchTripGpsTrailTag)
                )
                is ArityResponse.ErrorNotOk ->
                    throw TripsRepository.TripsException(
                        httpErrorBadRequest(response.code,
                            response.message ?: "",
                            fetchTripGpsTrailTag
                        )
                    )
            }
        } catch (e: CancellationException) {
            // This catch must stay ahead of the Exception catch, because CancellationException is
            // an Exception; otherwise a cancelled coroutine would be reported and rethrown as
            // TripsException instead of cancelling normally.
            throw e
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            throw TripsRepository.TripsException(e)
        }
    }

    /**
     * Worker method to request a page of [TripSummarySchema]]s objects.
     */
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        sinceDay: String,
        untilDay: String,
        pageNo: Int
    ): TripSummarySchema {
        // This overload sends no page size and returns the raw schema. Conversion is left to the
        // caller so the all-trips loop can gather several pages before converting them together.
        val call = tripsEndpoint.queryTrips(session.userId, session.deviceId, sinceDay, untilDay, pageNo)
        // There is no catch here; these TripsExceptions reach the calling method's catch, which
        // reports them and wraps them again.
        return when (val response = networking.call<TripSummarySchema>(call)) {
            is ArityResponse.Success ->
                response.data ?: throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripSummaryTag
                    )
                )
            is ArityResponse.ErrorNoBody ->
                throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripSummaryTag
                    )
                )
            is ArityResponse.ErrorNotOk ->
                throw TripsRepository.TripsException(
                    httpErrorBadRequest(response.code,
                        response.message ?: "",
                        tripSummaryTag
                    )
                )
        }
    }

    override suspend fun queryAllTripsForUser(): TripIntelInfo {
        return try{
            val tripSummaryList: ArrayList<TripSummarySchema> = arrayListOf()
            var currentPage = 0

            // Passing 0 starts the range at the day the converter derives from epoch millisecond
            // 0, so the query spans all stored history.
            val since = converter.toBeginningOfDayString(0)
            // The end is the end of the day one day after now; for example, a call made on day D
            // asks for trips up to the end of D+1.
            val until = converter.toEndOfDayString(
                System.currentTimeMillis() +
                        (TimeUnit.DAYS.toMillis(1))
            )

            while (true) {
                // The session is re-read for every page. A missing session fails the whole call
                // instead of quietly ending paging.
                val session = sessionStore.fetchSession()
                    ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                // Any failure while fetching or reading a page ends paging and fails the whole call
                val request = executeTripSummaryWebRequest(session, since, until, currentPage)
                // A page whose trip list is null stops paging without being added, so if page 0
                // has none, the converter receives an empty list.
                val trips = request.data.trips ?: break
                tripSummaryList.add(request)
                // A page with 25 trips is treated as full and asks for the next one. For 60 trips,
                // pages 0 and 1 hold 25 each and page 2 holds 10, which stops the loop with three
                // schemas. For exactly 50 trips, page 2 comes back with an empty or null list; an
                // empty list is added, a null one is not.
                if (trips.size < 25) {
                    break
                }
                currentPage++
            }
            // All collected pages are handed to the converter in one call, in page order.
            converter.convert(tripSummaryList)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception){
            // Every exception but cancellation, including a TripsException thrown above, is
            // reported and then wrapped again. Callers see a TripsException whose cause may itself be a
            // TripsException.
            exceptionManager.notifyExceptionOccurred(e)
            throw TripsRepository.TripsException(e)
        }
    }

    override suspend fun queryTripDetails(tripId: String): TripDetail {
        try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            val call =
                tripsEndpoint.queryTripDetails(session.userId, session.deviceId, tripId)
            return when (val response = networking.call<TripDetailsSchema>(call)) {
                is ArityResponse.Success -> {
                    // A ConversionException is turned into a TripsException carrying only its
                    // message, so the original cause is dropped. The outer catch then reports and
                    // wraps that TripsException again.
                    try {
                        response.data?.let(converter::convert) ?: throw ConversionException(
                            httpErrorEmptyBody(tripDetailTag
                            )
                        )
                    } catch (e: ConversionException) {
                        throw TripsRepository.TripsException(e.message)
                    }
                }
                is ArityResponse.ErrorNoBody ->
                    throw TripsRepository.TripsException(
                        httpErrorEmptyBody(tripDetailTag
                        )
                    )
                is ArityResponse.ErrorNotOk ->
                    throw TripsRepository.TripsException(
                        httpErrorBadRequest(response.code,
                            response.message ?: "",
                            tripDetailTag
                        )
                    )
            }
        } catch (e: CancellationException) {
            // As in the other methods, cancellation is rethrown before the generic catch so it is
            // never reported or wrapped.
            throw e
        }catch (e: Exception){
            exceptionManager.notifyExceptionOccurred(e)
            throw TripsRepository.TripsException(e)
        }
    }

    override suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail {
        try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // This differs from queryTripDetails only in the endpoint used; the response is
            // converted, and failures are mapped, exactly the same way.
            val call = tripsEndpoint.queryTripDetailsWithEvents(session.userId, session.deviceId,
                tripId)
            return when (val response = networking.call<TripDetailsSchema>(call)) {
                is ArityResponse.Success -> {
                    try {
                        response.data?.let(converter::convert)
                            ?: throw ConversionException(httpErrorEmptyBody(tripDetailTag))
                    } catch (e: ConversionException) {
                        throw TripsRepository.TripsException(e.message)
                    }
                }
                is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripDetailTag
                    )
                )
                is ArityResponse.ErrorNotOk ->
                    throw TripsRepository.TripsException(
                        httpErrorBadRequest(response.code,
                            response.message ?: "",
                            tripDetailTag
                        )
                    )
            }
        } catch (e: CancellationException) {
            throw e
        }catch (e: Exception){
            exceptionManager.notifyExceptionOccurred(e)
            throw TripsRepository.TripsException(e)
        }
    }

    override suspend fun queryTrips(since: Long, until: Long, pageNo: Int): TripIntelInfo {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // The millisecond bounds are widened to whole days: since becomes the start of its day
            // and until the end of its day, so a range inside one day still covers that full day.
            val sinceDay = converter.toBeginningOfDayString(since)
            val untilDay = converter.toEndOfDayString(until)

            // No page size is sent here, so this goes through the four-argument worker overload.
            val response = executeTripSummaryWebRequest(session, sinceDay, untilDay, pageNo)
            // The converter receives the page number alongside the schema, since the schema alone
            // does not tell it which page was requested.
            converter.convert(response, pageNo)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception){
            exceptionManager.notifyExceptionOccurred(e)
            throw TripsRepository.TripsException(e)
        }
    }

    override suspend fun rejectTrip(tripId: String, rejectionReason: TripRejectionReason) {
        try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // Only the user id is taken from the session here; the device id is not sent, and the
            // rejection reason is converted to the endpoint's request form.
            val call =
                tripsEndpoint.rejectTrip(
                    session.userId,
                    tripId,
                    converter.convert(rejectionReason)
                )
            // The body is ignored; any success counts, whatever it carries.
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                }
                is ArityResponse.ErrorNoBody -> {
                    // A response with no body still fails the call here, even though a successful
                    // body is ignored.
                    throw TripsRepository.TripsException(
                        httpErrorEmptyBody(tripUpdateTag
                        )
                    )
                }
                is ArityResponse.ErrorNotOk -> {
                    // The status code and message from the server go into the exception text; a
                    // missing message becomes an empty string.
                    throw TripsRepository.TripsException(
                        httpErrorBadRequest(response.code,
                            response.message ?: "",
                            tripUpdateTag
                        )
                    )
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            throw TripsRepository.TripsException(e)
        }
    }

    override suspend fun restoreTrip(tripId: String) {
        // Restoring is sent as a rejection with the DRIVING reason. Failures are already reported
        // and wrapped inside rejectTrip, so this method adds no handling of its own.
        rejectTrip(tripId, TripRejectionReason.DRIVING)
    }

    override suspend fun updateTrip(properties: TripUpdateProperties) {
        try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // The trip id comes from the properties, and the same properties object is converted
            // into the request body.
            val call =
                tripsEndpoint.updateTrip(
                    session.userId,
                    properties.tripId,
                    converter.convert(properties)
                )
            // The body is ignored; any success counts, whatever it carries.
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                }
                is ArityResponse.ErrorNoBody -> {
                    throw TripsRepository.TripsException(
                        httpErrorEmptyBody(tripUpdateTag
                        )
                    )
                }
                is ArityResponse.ErrorNotOk -> {
                    // A non-OK status is turned into an exception that uses the update tag, the
                    // same tag rejectTrip uses.
                    throw TripsRepository.TripsException(
                        httpErrorBadRequest(response.code,
                            response.message ?: "",
                            tripUpdateTag
                        )
                    )
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            throw TripsRepository.TripsException(e)
        }
    }

    /**
     * Worker method to request a page of [TripSummarySchema]]s objects.
     */
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        sinceDay: String,
        untilDay: String,
        pageSize: Int,
        pageNo: Int
    ): TripSummarySchema {
        // This overload adds pageSize between the day bounds and pageNo. Both are Int, and
        // overload resolution here goes only by argument count, so swapping them would still
        // compile.
        val call =
            tripsEndpoint.queryTrips(
                session.userId,
                session.deviceId,
                sinceDay,
                untilDay,
                pageSize,
                pageNo
            )
        // Error mapping is identical to the four-argument overload, using the summary tag.
        return when (val response = networking.call<TripSummarySchema>(call)) {
            is ArityResponse.Success ->
                response.data ?: throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripSummaryTag
                    )
                )
            is ArityResponse.ErrorNoBody ->
                throw TripsRepository.TripsException(
                    httpErrorEmptyBody(tripSummaryTag
                    )
                )
            is ArityResponse.ErrorNotOk ->
                throw TripsRepository.TripsException(
                    httpErrorBadRequest(response.code,
                        response.message ?: "",
                        tripSummaryTag
                    )
                )
        }
    }

    /**
     * This overload exists so callers can choose the page size; otherwise it follows the
     * single-page queryTrips.
     */
    override suspend fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int
    ): TripIntelInfo {
        return try {
            val session = sessionStore.fetchSession()
                ?: throw TripsRepository.TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            val sinceDay = converter.toBeginningOfDayString(since)
            val untilDay = converter.toEndOfDayString(until)
            // pageSize only shapes the request; the converter is given the schema and pageNo, as
            // in the other queryTrips.
            val response =
                executeTripSummaryWebRequest(session, sinceDay, untilDay, pageSize, pageNo)
            converter.convert(response, pageNo)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            // The caught exception becomes the cause of the new TripsException, so a
            // TripsException raised in the worker ends up nested one level deep.
            throw TripsRepository.TripsException(e)
        }
    }
}
