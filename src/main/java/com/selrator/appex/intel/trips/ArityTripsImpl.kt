/*
 * Implements ArityTrips by running each operation in a coroutine launched on the injected scope,
 * gating it on configuration flags, then calling TripsRepository and handing the outcome to the
 * caller's callbacks. Every operation first requires the general trips flag and then its own
 * feature flag, and a missing ConfigurationProvider makes every flag read as enabled. Repository
 * exceptions become an ArityTripFailure passed to onFailure. Anything thrown outside that inner
 * handler, including from the callbacks themselves, is logged if a logger exists and passed to
 * ExceptionManager instead. Each call invokes at most one callback.
 */
package com.selrator.appex.intel.trips

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.errorUnableToPerformQuery
import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Arguments passed here take precedence over Koin lookups; otherwise repository, exceptionManager
 * and scope must resolve through get(), while configurationProvider falls back to getOrNull() and
 * may end up null.
 */
fun fetchArityTripsModule(
    repository: TripsRepository? = null,
    exceptionManager: ExceptionManager? = null,
    scope: CoroutineScope? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
) =
    module {
        // single keeps one shared ArityTripsImpl per Koin container, and the bind also registers
        // it under the ArityTrips interface so either type can be requested.
        single {
            ArityTripsImpl(
                repository ?: get(),
                exceptionManager ?: get(),
                scope ?: get(),
                configurationProvider ?: getOrNull(),
                // logging is optional; any lookup failure leaves it unset
                try {
                    // An explicit logger skips the lookup entirely, so the catch below only
                    // matters when Koin resolution itself throws.
                    logger ?: getOrNull()
                } catch (e: Exception) {
                    null
                }
            )
        } bind ArityTrips::class
    }

/**
 * Holds no mutable state of its own, and flags are fetched again on every call rather than cached
 * here, so each operation sees whatever the provider returns at that moment.
 */
class ArityTripsImpl(
    private val repository: TripsRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?
) : ArityTrips {

    /**
     * The first page of the trips between the two times.
     */
    override fun queryTrips(
        since: Long,
        until: Long,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) = queryTrips(since, until, 0, onFailure, onSuccess)

    /**
     * Holds the flow shared by the other launched operations: check flags, call the repository in
     * an inner try, then report. For example, with TRIP_HISTORY_ENABLED off, onFailure gets "Trip
     * History is disabled" and the repository is never called.
     */
    override fun queryTrips(
        since: Long,
        until: Long,
        pageNo: Int,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: ((TripIntelInfo) -> Unit)
    ) {
        // The launched Job is discarded, so results reach the caller only through the callbacks,
        // which run inside this coroutine.
        scope.launch {
            try {
                // The || short-circuits, so if the general trips flag is off, the history flag is
                // never fetched.
                if (!isTripIntelEnabled() || !isTripHistoryEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                } else {
                    // The inner catch covers only the repository call, so a failure there goes to
                    // onFailure and never to ExceptionManager.
                    val fetchedTripList = try {
                        repository.queryTrips(since, until, pageNo)
                    } catch (e: Exception) {
                        // When the exception has no message, the text comes from
                        // errorUnableToPerformQuery with a description of the operation.
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip summary list"
                                )
                            )
                        )
                        // Leaving the coroutine here keeps onSuccess from running after onFailure.
                        return@launch
                    }
                    // If onSuccess throws, the outer catch handles it, and onFailure is not called
                    // for it.
                    onSuccess(fetchedTripList)
                }
            } catch (e: Exception) {
                // Reached for exceptions from the flag checks or from either callback, and no
                // callback is made for these.
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    // pageSize is forwarded to the repository with pageNo
    override fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: ((TripIntelInfo) -> Unit)
    ) {
        scope.launch {
            try {
                // Uses the history flag like the other list queries, so all three report "Trip
                // History is disabled" when it is off.
                if (!isTripIntelEnabled() || !isTripHistoryEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                } else {
                    val fetchedTripList = try {
                        repository.queryTrips(since, until, pageSize, pageNo)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip summary list"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess(fetchedTripList)
                }
            } catch (e: Exception) {
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Follows the same flow as queryTripDetails but calls the repository's events variant; both
     * are gated by TRIP_SUMMARY_ENABLED, with no separate events flag.
     */
    override fun queryTripDetailsWithEvents(
        tripId: String,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: ((TripDetail) -> Unit)
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripDetailsEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                } else {
                    val tripDetail = try {
                        repository.queryTripDetailsWithEvents(tripId)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip details for $tripId"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess(tripDetail)
                }
            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun queryTripDetails(
        tripId: String,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: ((TripDetail) -> Unit)
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripDetailsEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                } else {
                    val tripDetail = try {
                        repository.queryTripDetails(tripId)
                    } catch (e: Exception) {
                        // The fallback failure text includes tripId, so the failure names the trip
                        // even when the exception carries no message.
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip details for $tripId"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess(tripDetail)
                }
            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Delegates to fetchTrails and wraps the returned Location list with the requested tripId, so
     * flag checks and error handling live in fetchTrails. An exception thrown by onSuccess here
     * surfaces inside fetchTrails's coroutine and is logged as a geopoint failure.
     */
    override fun fetchTripGeopointTrails(
        tripId: String,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: ((TripGeopointDetail) -> Unit)
    ) {
        fetchTrails(tripId, onFailure) { locationList ->
            onSuccess(
                TripGeopointDetail(
                    tripId, locationList
                )
            )
        }
    }

    /**
     * Passes no time range or page number, leaving the selection entirely to queryAllTripsForUser.
     */
    override fun queryAllTrips(
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: ((TripIntelInfo) -> Unit)
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripHistoryEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                } else {
                    val tripsList = try {
                        repository.queryAllTripsForUser()
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select all trips list"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess(tripsList)
                }
            } catch (e: Exception) {
                logger?.logException("Query all trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Gated by TRIP_REMOVAL_ENABLED. onSuccess takes no argument, so success means only that
     * repository.rejectTrip returned without throwing.
     */
    override fun rejectTrip(
        tripId: String,
        rejectionReason: TripRejectionReason,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: (() -> Unit)
    ) {
        scope.launch {
            try {
                // Removal and restoration use separate flags, so one can be off while the other
                // stays on.
                if (!isTripIntelEnabled() || !isTripRemovalEnabled()) {
                    onFailure(ArityTripFailure("Trip Removal is Disabled"))
                } else {
                    try {
                        repository.rejectTrip(tripId, rejectionReason)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Remove Trip from Scoring for trip id: $tripId"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess()
                }
            } catch (e: Exception) {
                logger?.logException("Trip Removal failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Gated by DRIVING_MODE_UPDATE_ENABLED, and the fallback failure text takes the trip id from
     * properties.tripId.
     */
    override fun updateTrip(
        properties: TripUpdateProperties,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: (() -> Unit)
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Updating driving mode is disabled"))
                } else {
                    try {
                        repository.updateTrip(properties)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Update trip details for trip id: ${properties.tripId}"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess()
                }
            } catch (e: Exception) {
                logger?.logException("Update trip failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Mirrors rejectTrip for restoration, gated by TRIP_RESTORATION_ENABLED; success again means
     * only that the repository call did not throw.
     */
    override fun restoreTrip(
        tripId: String,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: (() -> Unit)
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripRestorationEnabled()) {
                    onFailure(ArityTripFailure("Trip Restoration is Disabled"))
                } else {
                    try {
                        repository.restoreTrip(tripId)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Restore Trip for trip id: $tripId"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess()
                }
            } catch (e: Exception) {
                logger?.logException("Trip Restoration failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Private worker for fetchTripGeopointTrails; its onSuccess receives the raw Location list
     * from fetchTripGpsTrail before the caller's wrapping.
     */
    private fun fetchTrails(
        tripId: String,
        onFailure: ((ArityTripFailure) -> Unit),
        onSuccess: ((List<Location>) -> Unit)
    ) {
        scope.launch {
            try {
                // Geopoint trails have their own flag, TRIP_GEOPOINTS_ENABLED, checked only after
                // the general trips flag passes.
                if (!isTripIntelEnabled() || !isTripGeopointsEnabled()) {
                    onFailure(ArityTripFailure("Fetching trip geopoints is disabled"))
                } else {
                    val tripLocationList = try {
                        repository.fetchTripGpsTrail(tripId = tripId)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Fetch geopoints for $tripId"
                                )
                            )
                        )
                        return@launch
                    }
                    onSuccess(tripLocationList)
                }
            } catch (e: Exception) {
                logger?.logException("Fetch trip geopoints failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Acts as the master switch checked before every feature flag. Whenever the lookup yields
     * null, including when there is no provider, it reads as enabled.
     */
    private fun isTripIntelEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.ENABLED) ?: true
    }

    /**
     * Each helper below follows the same default-to-enabled rule for its own configuration key.
     */
    private fun isTripHistoryEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_HISTORY_ENABLED) ?: true
    }

    private fun isTripDetailsEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_SUMMARY_ENABLED) ?: true
    }

    private fun isUpdateDrivingModeEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.DRIVING_MODE_UPDATE_ENABLED) ?: true
    }

    private fun isTripGeopointsEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_GEOPOINTS_ENABLED) ?: true
    }

    private fun isTripRemovalEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_REMOVAL_ENABLED) ?: true
    }

    private fun isTripRestorationEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_RESTORATION_ENABLED) ?: true
    }
}
