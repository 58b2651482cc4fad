package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.logging.ArityLogging
import java.text.ParseException
import java.util.Date

/**
 * ArityApp provides access to the functionality of the framework.
 */
interface ArityApp {
    /**
     * @return Date Trial Expiration Date, or null if it is not known.
     */
    fun getTrialExpiration(): Date?

    /**
     * @return True if the trial has expired.
     */
    fun isTrialExpired(): Boolean

    /**
     * Shuts down and releases all resources managed by the framework.
     */
    fun shutdown()

    /**
     * Restarts the framework.
     */
    fun restart()

    /**
     * Restarts the framework.
     *
     * @param callback  ArityApp user will be notified after this
     */
    fun restart(callback: InitializationCallback)

    /**
     * Refreshes the tokens.
     */
    fun refreshTokens()

    /**
     * Shuts down and releases all resources managed by the framework.
     * @see .shutdown
     * @param shutdownCallback Notified when the shutdown is completed.
     */
    fun shutdown(shutdownCallback: ShutdownCallback)

    /**
     * Logs the user out of the framework.
     */
    fun logOut()

    /**
     * @see .logOut
     * @param callback Notified when the shutdown is completed.
     */
    fun logOut(callback: ShutdownCallback)

    /**
     * Initializes the framework with given config.
     *
     * @param orgId     Organization id.
     * @param userId    User id.
     * @param deviceId  Device id.
     * @param callback  ArityApp user will be notified after this
     * @return this
     */
    fun init(orgId: String?, userId: String?, deviceId: String?, callback: InitializationCallback): ArityApp

    /**
     * Initializes the framework with given config.
     *
     * @param callback  ArityApp user will be notified after this
     * @return this
     */
    fun init(callback: InitializationCallback): ArityApp

    /**
     * @return True if the framework is initialized
     */
    val isInitialized: Boolean

    /**
     * @return True if the monitoring service is running
     */
    fun isRunning(): Boolean

    /**
     * @return True if the Framework is in trial.
     */
    fun isInTrial(): Boolean

    /**
     * @return True if a trip is in progress.
     */
    fun isInTrip(): Boolean

    /**
     * Registers the listener on the framework for getting the callbacks on Trip Events
     *
     * @param listener The listener to register
     * @return this
     */
    fun registerDrivingEvents(listener: TripEvent): ArityApp

    /**
     * Unregisters the listener from Trip Events
     *
     * @param listener The listener to unregister
     */
    fun unregisterDrivingEvents(listener: TripEvent)

    /**
     * @return the ArityLogging implementation
     */
    fun getLogger(): ArityLogging?

    /**
     * @return the configuration passed to Arity during initialization
     */
    fun getConfig(): ArityConfig

    /**
     * Returns the current status of the driving engine.
     */
    fun fetchDrivingEngineStatus(): DrivingEngineStatus

    /**
     * Registers an [ExceptionManager.ArityExceptionListener]
     *
     * @param arityExceptionListener listener of the exception
     */
    fun registerExceptionListener(arityExceptionListener: ExceptionManager.ArityExceptionListener)

    /**
     * Unregisters an [ExceptionManager.ArityExceptionListener]
     *
     * @param arityExceptionListener listener of the exception
     */
    fun unregisterExceptionListener(arityExceptionListener: ExceptionManager.ArityExceptionListener)

    /**
     * Registers a [TokenRefreshListener]
     *
     * @param listener Refresh Token Callback.
     */
    fun registerTokenRefreshListener(listener: TokenRefreshListener)

    /**
     * Unregisters a [TokenRefreshListener]
     *
     * @param listener Refresh Token Callback.
     */
    fun unregisterTokenRefreshListener(listener: TokenRefreshListener)

    /**
     * Returns the locale of the device for Framework configuration
     *
     * @return Locale of the device
     */
    fun fetchCurrentDeviceLocale(): String

    /**
     * Returns the locale language notation for Framework configuration
     *
     * @return Language code like "en"
     *
     */
    fun fetchCurrentDeviceLanguage(): String

    /**
     * Returns the locale country notation for Framework configuration
     *
     * @return Country Code like us
     */
    fun fetchCurrentDeviceCountry(): String

    /**
     * Uploads the framework logs.
     */
    fun uploadLogs()

    /**
     * Returns the Framework version as string
     *
     * @return returns String representation of version
     */
    fun fetchFrameworkVersionName(): String

    /**
     * Returns the Framework version as integer
     *
     * @return Returns Integer representation of version
     */
    fun fetchFrameworkVersionCode(): Int

    /**
     * Returns the App Install Unique Identifier
     *
     * @return unique identifier for the device and app installation
     */
    fun fetchAppInstallIdentifier(): String

    /**
     * Retrieves the App meta data
     *
     * @return meta data
     */
    fun fetchMetaData(): String

    /**
     * Updates the App meta data
     *
     * @param metaDataString
     */
    fun updateMetaData(metaDataString: String?)

    /**
     * Start a Trip as instructed
     *
     * @param config provides instructions and details for a mock trip
     */
    fun startMockTrip(config: MockConfig)

    /**
     * Stops the Current ongoing Trip
     */
    fun stopTrip()

    /**
     * Fetches current AdId
     *
     * @return AdId
     */
    fun fetchAdId(): String

    /**
     * Updates the AdId
     *
     * @param adId
     * @param listener `UpdateListener` indicates the success or failure
     */
    fun updateAdId(adId: String, listener: UpdateListener)

    /**
     * Opts the user out of data sale.
     *
     * @param listener `UpdateListener` indicates the success or failure
     */
    fun dataSaleOptOut(listener: UpdateListener)

    /**
     * By calling this method we declare, that we would like to opt out from
     * user identification.
     *
     * @param shutdownCallback  To get notified when shutdown finishes
     */
    fun optOut(shutdownCallback: ShutdownCallback)

    /**
     * By calling this method we declare, that we would like to opt out from
     * user identification.
     */
    fun optOut()

    /**
     * Updates the vehicle mode for the trip id passed.
     *
     * @param tripId Trip id for which to update the mode
     * @param vehicleMode `VehiclePassengerMode`
     * @param listener `UpdateListener`
     */
    fun updateTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        listener: UpdateListener
    )

    /**
     * Remove trip from scoring, if this call succeeds, the trip is removed from scoring.
     *
     * @param tripId Trip Id which is to be removed from scoring.
     * @param rejectionReason [TripRejectionReason] reason to reject the trip.
     * @param updateListener callback to get notified when the operation succeeds or fails.
     */
    fun removeTripFromScoring(
        tripId: String,
        rejectionReason: TripRejectionReason,
        updateListener: UpdateListener
    )

    /**
     * Restore a trip which is marked for exclusion.
     *
     * @param tripId Trip Id which is to be restored for scoring.
     * @param updateListener callback to get notified when the operation succeeds or fails.
     */
    fun restoreTripToScoring(tripId: String, updateListener: UpdateListener)

    /**
     * A query method to return all `TripIntelInfo`.
     *
     * @param listener `QueryListener` will return the result
     */
    @Throws(ParseException::class)
    fun fetchAllTrips(listener: QueryListener<TripIntelInfo>)

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively.
     *
     * @param since Start Date for query
     * @param until End Date for query
     * @param listener `QueryListener` will return the result
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Long,
        until: Long,
        listener: QueryListener<TripIntelInfo>
    ) = queryTripsByMillis(since, until, listener)

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively. The API constraints the results of the
     * query to the size of the page.
     *
     * @param since Start Date for query
     * @param until End Date for query
     * @param pageNumber Page to get.
     * @param listener `QueryListener` will return the result
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Long,
        until: Long,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively. The API constraints the results of the
     * query to the size of the page.
     *
     * @param since Start Date for query
     * @param until End Date for query
     * @param pageSize Size of the page to get per call.
     * @param pageNumber Page to get.
     * @param listener `QueryListener` will return the result
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively.
     *
     * @param since
     * @param until
     * @param listener
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Date,
        until: Date,
        listener: QueryListener<TripIntelInfo>
    ) = queryTripsByDates(since, until, listener)

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively. The API constraints the results of the
     * query to the size of the page.
     *
     * @param since Start Date
     * @param until End Date
     * @param pageNumber the page you need to query
     * @param listener `QueryListener`
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Date,
        until: Date,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    ) = queryTripsLimited(since, until, pageNumber, listener)

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively. The API constraints the results of the
     * query to the size of the page.
     *
     * @param since Start Date
     * @param until End Date
     * @param pageSize Result page size
     * @param pageNumber the page you need to query
     * @param listener `QueryListener`
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Date,
        until: Date,
        pageSize: Int,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    ) = queryTripsPaged(since, until, pageSize, pageNumber, listener)

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively. `dateFormatString` indicates the String Date Format
     *
     * @param since `String`
     * @param until `String`
     * @param dateFormatString `String`
     * @param listener `QueryListener`
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        listener: QueryListener<TripIntelInfo>
    ) = queryTripsByFormattedDates(since, until, dateFormatString, listener)

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively. The result is constraint to the page.
     * `dateFormatString` indicates the String Date Format
     *
     * @param since `String`
     * @param until `String`
     * @param dateFormatString `String`
     * @param pageNumber the page number
     * @param listener `QueryListener`
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * A query method to returns a list of `TripIntelInfo` in the date range given with `since`
     * and `until` as the start date and end date respectively. The result is constraint to the page.
     * `dateFormatString` indicates the String Date Format
     *
     * @param since `String`
     * @param until `String`
     * @param dateFormatString `String`
     * @param pageSize the size per page
     * @param pageNumber the page number
     * @param listener `QueryListener`
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageSize: Int,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * Fetch trip details for given `tripId`
     *
     * @param tripId `String`
     * @param includeEvents whether the trip events are included
     * @param listener `QueryListener`
     */
    @Throws(ParseException::class)
    fun fetchTripDetails(
        tripId: String,
        includeEvents: Boolean,
        listener: QueryListener<TripDetail>
    )

    /**
     * Fetch geopoint trails for the trip
     * @param tripId `String`
     * @param listener `QueryListener`
     */
    fun fetchTripGeopointTrails(tripId: String, listener: QueryListener<TripGeopointDetail>)

    /**
     * Saves an Arity User's Commute
     *
     * @param commute `Commute`
     * @param listener `QueryListener`
     */
    fun saveUserCommute(commute: Commute, listener: QueryListener<String>) = saveCommute(commute, listener)

    /**
     * Saves an Arity User's Commute by Commute ID
     *
     * @param commuteId Journey Reference ID.
     * @param listener `QueryListener`
     */
    fun saveUserCommute(commuteId: String, listener: QueryListener<String>)

    /**
     * Retrieves Arity User's Commute by Commute ID
     *
     * @param commuteId Journey Reference ID.
     * @param listener `QueryListener`
     */
    fun fetchUserCommutes(commuteId: String, listener: QueryListener<UserCommutes>) = fetchCommuteById(commuteId, listener)

    /**
     * Retrieves Arity User's Commutes for the given request
     *
     * @param commuteRequest `CommuteRequest`
     * @param listener `QueryListener`
     */
    fun fetchUserCommutes(commuteRequest: CommuteRequest, listener: QueryListener<UserCommutes>)

    /**
     * Fetches simple score
     *
     * @param listener `QueryListener`
     */
    fun fetchSimpleScore(listener: QueryListener<Score>)

    /**
     * Fetches score
     *
     * @param listener `QueryListener`
     */
    fun fetchScore(listener: QueryListener<Score>)

    /**
     * Fetches daily driver pulse
     * @param since `Long` timestamp
     * @param until `Long` timestamp
     * @param listener `QueryListener`
     */
    fun fetchDailyDriverPulse(
        since: Long,
        until: Long,
        listener: QueryListener<DailyDriverPulse>
    )

    /**
     * Fetches daily driver pulse
     * @param since `Long` timestamp
     * @param listener `QueryListener`
     */
    fun fetchDailyDriverPulse(since: Long, listener: QueryListener<DailyDriverPulse>)

    /**
     * Fetches daily driver pulse by trip Id
     * @param tripId `String` id of trip
     * @param listener `QueryListener`
     */
    fun fetchDailyDriverPulse(tripId: String, listener: QueryListener<DailyDriverPulseDetail>)

    /**
     * Fetches fuel efficiency
     *
     * @param since `Long` timestamp
     * @param listener `QueryListener`
     */
    fun fetchFuelEfficiencyInfo(since: Long, listener: QueryListener<FuelEfficiencyScoreInfo>)

    /**
     * Fetches fuel efficiency by trip Id
     * @param tripId `String` id of trip
     * @param listener `QueryListener`
     */
    fun fetchFuelEfficiencyInfo(tripId: String, listener: QueryListener<FuelEfficiencyScoreDetail>)

    /**
     * Get the `ArityUser` used for Initialization
     *
     * @return `ArityUser`
     */
    fun fetchArityUser(): CoreArityProvider.ArityUser

    /**
     * Passed to both init overloads and to restart(callback). A failure arrives as an
     * ArityInitializationFailure. A success hands back an ArityApp together with an
     * InitializationType, so callers can use the returned instance and tell which kind of
     * initialization took place.
     */
    interface InitializationCallback {
        /**
         * Provide callback if Arity Initialization  is failure
         * @param arityInitializationFailure Provides information about why the initialization failed
         */
        fun onArityInitializationFailure(arityInitializationFailure: ArityInitializationFailure)

        /**
         * Provide callback if Arity Initialization is successful
         * @param arity  the instance of Arity that is projected to the App
         * @param initializationType the type of availability [InitializationType]
         */
        fun onArityInitializationSuccess(
            arity: ArityApp,
            initializationType: InitializationType
        )
    }

    /**
     * Listener to get notified when the shutdown is completed.
     */
    interface ShutdownCallback {
        /**
         * Invoked when the shutdown is completed.
         */
        fun onArityShutdownCompleted()
    }

    /**
     * Listener to get notified when an operation fails.
     *
     */
    interface FailureListener {
        /**
         * Called when the operation fails.
         *
         * @param exception the cause of failure
         */
        fun onFailure(exception: Exception)
    }

    interface QueryListener<T> : FailureListener {
        /**
         * Called when an operation is done and data is available.
         *
         * @param data data to be returned
         */
        fun onResult(data: T)
    }

    /**
     * Listener to get notified when an update operation is completed successfully. Failures are
     * reported through [FailureListener.onFailure].
     *
     */
    interface UpdateListener : FailureListener {
        /**
         * Called when update is successful.
         */
        fun onSuccess()
    }

    /**
     * Reported only through InitializationCallback.onArityInitializationSuccess. Adding or
     * reordering entries changes their ordinal values, and any exhaustive when over this type
     * stops compiling when an entry is added.
     */
    enum class InitializationType {
        NEW,
        REAUTH,
        RECONNECT
    }
}
