/*
 * Wraps the trip-detection SDK for the app. It decides at startup whether to initialize it, builds
 * its notifications and channel, and reports enrollment to analytics. It also turns SDK callbacks
 * into an observable init state and bridges the SDK's listener queries into suspend calls for
 * commutes and diagnostics. initializeIfEligible sets `started`. The SDK's init and shutdown
 * callbacks then update `eventFlow`, with `initFailed` carrying state from a failure to the
 * shutdown that follows it. Commute retrieval fans out per commute into trip-detail and geopoint
 * queries, and the results are merged into MyDrivesCommute values.
 */
package com.ralnovik.android.myradar.mydrives

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.myradar.prefs.model.booleanKey
import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.util.hasAllRequiredPermissions
import com.ralnovik.android.util.hasBackgroundLocation
import com.ralnovik.android.util.hasForegroundLocation
import com.ralnovik.android.util.isPermissionGranted
import com.ralnovik.android.util.TimeFormatting
import com.ralnovik.android.util.getPlaceNameOrNull
import com.selrator.appex.ArityApp
import com.selrator.appex.AritySDK.arity
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.DayOfWeek
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.provider.ArityProvider
import com.google.android.gms.maps.model.LatLng
import util.DimensionUtils
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import app.flow.AppInitState

class MyDrivesProvider(
    private val remoteConfig: RemoteConfig,
    private val analytics: Analytics,
    secretRepository: NetworkConfig
) : ArityProvider(secretRepository.getConfigValue("vuIuAtYnr+fCUF73M2p4rLfRnLpJgVx5lYIJT+JIrM4=")) {

    /**
     * Created on first use, so the context is not touched when the class is constructed.
     */
    private val geocoder: Geocoder by lazy { Geocoder(applicationContext) }
    private val hoursShortLabel: String by lazy { applicationContext.getString(R.string.hours_short_label) }
    private val minutesShortLabel: String by lazy { applicationContext.getString(R.string.minutes_short_label) }

    /**
     * Starts as Uninitialized; the SDK callbacks and notifyOptedOut overwrite it, and collectors
     * only ever see the latest value.
     */
    private val eventFlow = MutableStateFlow<AppInitState>(AppInitState.Uninitialized)
    val events: StateFlow<AppInitState> = eventFlow.asStateFlow()

    /**
     * Set to true only in the start branch of initializeIfEligible; isStarted also rechecks
     * enabled and opted-in state on each read.
     */
    private var started = false

    // Set after a failed initialization so that the following shutdown is not reported as an opt-out
    private var initFailed = false

    /**
     * Returns an empty string when the feature is off, so callers can append it unconditionally.
     * The commute section may run several SDK queries before the text is built.
     */
    suspend fun createDiagnosticReportString(): String {
        if (!isArityEnabled) {
            return ""
        }

        val allCommutes = retrieveAllUserCommutesForDiagnosticReport()
        // Activity recognition is a runtime permission only from Android Q on, so older versions
        // report it as granted.
        val activityRecognitionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            applicationContext.isPermissionGranted(Manifest.permission.ACTIVITY_RECOGNITION)
        } else true
        val locationForegroundGranted = applicationContext.hasForegroundLocation()
        val locationBackgroundGranted = applicationContext.hasBackgroundLocation
        return """
            |       --------- MyDrives diagnostic information ---------
            |Current SDK state: 
            |   Opted in: ${isOptedIn()}, 
            |   Enabled: ${isEnabled()}, 
            |   Initialized: ${isInitialized()},
            |   Running: ${isRunning()};
            |
            |Permissions:
            |   Activity recognition granted: $activityRecognitionGranted
            |   Foreground location granted: $locationForegroundGranted
            |   Background location granted: $locationBackgroundGranted
            |                        
            |Session Info: 
            |$sessionInfo
            |
            |User commutes: 
            |$allCommutes
        """.trimMargin()
    }

    /**
     * Channels exist only from Android O on, so earlier versions do nothing. The channel id must
     * match the one used by both notification builders.
     */
    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name =
                context.getString(R.string.mydrives_notification_channel)
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel =
                NotificationChannel("MyDrivesNotificationChannel", name, importance)
            val notificationManager: NotificationManager? =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * Builds a new ongoing builder on every read, so the time shown is the time of that read.
     */
    override val tripDetectedNotificationBuilder: NotificationCompat.Builder
        get() {
            val title = applicationContext.getString(R.string.mydrives_trip_detected_title)
            val text = applicationContext.getString(R.string.mydrives_trip_detected_text)

            return NotificationCompat.Builder(
                applicationContext,
                "MyDrivesNotificationChannel"
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(text)
                .setContentTitle(title)
                .setOngoing(true)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setPriority(0)
                .setWhen(System.currentTimeMillis())
                .setDefaults(-2)
        }

    /**
     * Like the trip-detected builder, plus an indeterminate progress bar (max 0, progress 0,
     * indeterminate true).
     */
    override val tripRecordingNotificationBuilder: NotificationCompat.Builder
        get() {
            val title = applicationContext.getString(R.string.mydrives_trip_recording_title)
            val text = applicationContext.getString(R.string.mydrives_trip_recording_text)

            return NotificationCompat.Builder(
                applicationContext,
                "MyDrivesNotificationChannel"
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setProgress(0, 0, true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(0)
                .setWhen(System.currentTimeMillis())
                .setDefaults(-2)
        }

    /**
     * Logs and returns null on any exception, so one failing trip does not abort a whole commute
     * list.
     */
    private suspend fun fetchTripGeoPointTrailOrNull(tripId: String) = try {
        fetchTripGeopointTrails(tripId)
    } catch (e: Exception) {
        Timber.e(e, "fetchTripGeoPointTrailOrNull failed for tripId %s", tripId)
        null
    }

    /**
     * Suspends until TripGeopointListener resumes it with the trail, or rethrows the listener's
     * exception.
     */
    private suspend fun fetchTripGeopointTrails(tripId: String): List<Location> {
        return suspendCancellableCoroutine { continuation ->
            arity().fetchTripGeopointTrails(tripId, TripGeopointListener(tripId, continuation))
        }
    }

    /**
     * Same null-on-failure wrapper as the trail fetch, for trip details.
     */
    private suspend fun queryTripDetailsOrNull(tripId: String) = try {
        queryTripDetails(tripId)
    } catch (e: Exception) {
        Timber.e(e, "queryTripDetailsOrNull failed for tripId %s", tripId)
        null
    }

    private suspend fun queryTripDetails(tripId: String): TripDetail {
        return suspendCancellableCoroutine { continuation ->
            arity().fetchTripDetails(tripId, true, TripDetailListener(tripId, continuation))
        }
    }

    /**
     * Asks the SDK for the user only when the feature is on, opted in and initialized; otherwise
     * it returns a fixed message.
     */
    private val sessionInfo: String
        get() = if (isArityEnabled && isOptedIn() && isInitialized()) {
            val user = arity().fetchArityUser()
            """
                |   User Id: ${user.userId}
                |   Device Id: ${user.deviceId}
                |   Org Id: ${user.orgId}
                |   Token: ${user.mobileToken}
            """.trimMargin()
        } else {
            "Not opted in, not initialized"
        }

    /**
     * Keeps a failed query (null) apart from an empty result, so the report shows which case
     * happened.
     */
    private suspend fun retrieveAllUserCommutesForDiagnosticReport(): String {
        if (!isOptedIn()) {
            return ""
        }

        return retrieveUserCommutesOrNull().let { result ->
            when {
                result == null -> "An error occurred while retrieving commutes"
                result.isEmpty() -> "No commutes found"
                else -> result.toString()
            }
        }
    }

    /**
     * ArityUserFailure yields an empty list, while any other exception is logged and yields null.
     * Callers therefore see empty for "no commutes" and null for an error. Duplicate commutes that
     * share a latestTripId keep only the first. Commutes whose detail or trail lookup fails are
     * dropped.
     */
    suspend fun retrieveUserCommutesOrNull(
        origin: Location? = null,
        departDay: DayOfWeek? = null,
        departHour: Int? = null,
        departMin: Int = 0,
        destination: Location? = null,
        arrivalDay: DayOfWeek? = null,
        arrivalHour: Int? = null,
        arrivalMin: Int = 0,
        maxResults: Int? = null,
        commuteId: String? = null
    ) = try {
        fetchUserCommutes(
            origin = origin,
            departDay = departDay,
            departHour = departHour,
            departMin = departMin,
            destination = destination,
            arrivalDay = arrivalDay,
            arrivalHour = arrivalHour,
            arrivalMin = arrivalMin,
            maxResults = maxResults,
            commuteId = commuteId
        ).commutes
            .distinctBy { it.latestTripId }
            .mapNotNull {
                it.toMyDrivesCommuteOrNull()
            }
    } catch (e: ArityUserFailure) {
        emptyList()
    } catch (e: Exception) {
        Timber.e(e, "retrieveUserCommutes failed")
        null
    }

    /**
     * Only the filters that are given go into the request. The minutes are used only together with
     * their hour; for example, departHour 8 with departMin 30 sets 8:30, and departMin alone is
     * ignored.
     */
    private suspend fun fetchUserCommutes(
        origin: Location? = null,
        departDay: DayOfWeek? = null,
        departHour: Int? = null,
        departMin: Int = 0,
        destination: Location? = null,
        arrivalDay: DayOfWeek? = null,
        arrivalHour: Int? = null,
        arrivalMin: Int = 0,
        maxResults: Int? = null,
        commuteId: String? = null
    ): UserCommutes = suspendCancellableCoroutine { continuation ->
        val request = CommuteRequest.Builder().apply {
            origin?.let { origin(it) }
            departDay?.let { departureDay(it) }
            departHour?.let { departureTime(it, departMin) }
            destination?.let { destination(it) }
            arrivalDay?.let { arrivalDay(it) }
            arrivalHour?.let { arrivalTime(it, arrivalMin) }
            maxResults?.let { limit(it) }
            commuteId?.let { commuteId(it) }
        }.build()
        arity().fetchUserCommutes(request, UserCommutesListener(continuation))
    }

    /**
     * Returns null if either the trip detail or the geopoint trail cannot be fetched, so
     * mapNotNull removes that commute.
     */
    private suspend fun Commute.toMyDrivesCommuteOrNull(): MyDrivesCommute? {
        val tripDetail: TripDetail = queryTripDetailsOrNull(latestTripId) ?: return null
        val tripDuration = tripDetail.duration
        // Hours are shown only when at least one whole hour has passed. For 125 minutes, hours is
        // 2 and minutes is 125 % 60 = 5, giving "2 <hours>, 5 <minutes>". For 45 minutes it gives
        // "45 <minutes>" only.
        val durationHours = tripDuration.toHours().toLong().takeIf { it > 0 }
        val formattedDurationHours = durationHours?.let { "$it $hoursShortLabel" }
        val formattedDurationMinutes = tripDuration.toMinutes().toLong() % 60
        val formattedDuration = "$formattedDurationMinutes $minutesShortLabel".let { duration ->
            formattedDurationHours?.let { "$it, $duration" } ?: run { duration }
        }
        // The trip start is converted from epoch milliseconds to wall-clock time in the device's
        // default zone before formatting.
        val startTimeOfDay = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(tripDetail.startTime.toMilliseconds()),
            ZoneId.systemDefault()
        )
        val formattedStartTime: String = startTimeOfDay.let { TimeFormatting.formatLocalizedTime(it) } ?: ""
        // The return inside let leaves toMyDrivesCommuteOrNull itself, not just the lambda, when
        // the trail is null.
        val gpsTrail: List<LatLng> = fetchTripGeoPointTrailOrNull(latestTripId).let { trail ->
            if (trail == null)
                return null
            trail.map { LatLng(it.latitude, it.longitude) }
        }
        // Both place names come from reverse-geocoding the northeast corner of each region, and an
        // empty string stands in when no name is found.
        val originPlaceName: String = origin.run { northeastCorner.getPlaceNameOrNull(geocoder) } ?: ""
        val destinationPlaceName: String = destination.run { northeastCorner.getPlaceNameOrNull(geocoder) } ?: ""
        return MyDrivesCommute(
            commuteId = commuteId,
            originPlaceName = originPlaceName,
            destinationPlaceName = destinationPlaceName,
            durationText = formattedDuration,
            departTimeText = formattedStartTime,
            gpsTrail = gpsTrail
        )
    }

    /**
     * True only when initialization was started in this process and the SDK still reports it as
     * enabled and opted in.
     */
    val isStarted: Boolean
        get() = started && isEnabled() && isOptedIn()

    fun notifyOptedOut() {
        eventFlow.value = AppInitState.Initializing
    }

    /**
     * Requires the remote flag and a non-tablet device; tablets never run the feature.
     */
    val isArityEnabled: Boolean
        get() = remoteConfig.getBoolean("android_arity_enabled") && !DimensionUtils.isTablet()

    /**
     * Enrollment is "enrolled" when opted in with all permissions, "pending" when opted in without
     * them, and "undetermined" otherwise. Motion is reported as "not_determined" only on Android Q
     * or later without activity recognition; older versions always report "authorized".
     */
    private fun reportEnrollmentStatus(application: Application, allPermissionsGranted: Boolean) {
        analytics.setUserProperty(
            "arity_enrollment",
            when {
                isOptedIn() && allPermissionsGranted -> "enrolled"
                isOptedIn() && !allPermissionsGranted -> "pending"
                else -> "undetermined"
            }
        )

        analytics.setUserProperty(
            "motion_auth",
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        !application.isPermissionGranted(
                            Manifest.permission.ACTIVITY_RECOGNITION
                        ) -> "not_determined"
                else -> "authorized"
            }
        )
    }

    /**
     * Tablets return early, so they get neither a channel nor analytics properties. For everyone
     * else the channel is created and enrollment is reported whether or not the SDK starts.
     */
    fun initializeIfEligible(application: Application) {
        if (DimensionUtils.isTablet()) {
            return
        }

        Timber.d("initialize")

        val allPermissionsGranted = application.hasAllRequiredPermissions()
        // All four conditions must hold; for example, opted in and enabled but missing a
        // permission only logs the reason.
        val shouldStart = isOptedIn() && isEnabled() && allPermissionsGranted && isArityEnabled

        when {
            shouldStart -> {
                Timber.d("initialize -> started")
                initialize()
                started = true
            }

            isOptedIn() && isEnabled() -> {
                Timber.d(
                    "initialize -> not started. areAllArityPermissionsGranted: %b, isArityEnabled: %b",
                    allPermissionsGranted,
                    isArityEnabled
                )
            }
        }

        createNotificationChannel(application)

        reportEnrollmentStatus(application, allPermissionsGranted)
    }

    /**
     * Publishes the failure before opting out, so observers see InitializationFailure rather than
     * a later shutdown state.
     */
    override fun onArityInitializationFailure(e: ArityInitializationFailure) {
        super.onArityInitializationFailure(e)
        Timber.d("onArityInitializationFailure -> error: %s", e.toString())
        eventFlow.value = AppInitState.InitializationFailure(e)
        initFailed = true
        optOut()
    }

    /**
     * Analytics enrollment is forced to "enrolled" here, overriding the "pending" or
     * "undetermined" value set in reportEnrollmentStatus.
     */
    override fun onArityInitializationSuccess(
        arity: ArityApp,
        type: ArityApp.InitializationType
    ) {
        super.onArityInitializationSuccess(arity, type)
        eventFlow.value = AppInitState.InitializationSuccess(type)
        analytics.setUserProperty("arity_enrollment", "enrolled")
    }

    /**
     * The failure flag is consumed by one shutdown. For that shutdown the state flow and analytics
     * are left untouched; any later shutdown emits Ready or Initializing and marks enrollment
     * "disabled".
     */
    override fun onArityShutdownCompleted() {
        super.onArityShutdownCompleted()
        if (initFailed) {
            initFailed = false
        } else {
            eventFlow.value = if (isOptedIn()) AppInitState.Ready else AppInitState.Initializing
            analytics.setUserProperty("arity_enrollment", "disabled")
        }
    }

    companion object {
        val activatedPrefKey: PrefKey.BooleanKey = booleanKey("mydrives_activated")
    }
}
