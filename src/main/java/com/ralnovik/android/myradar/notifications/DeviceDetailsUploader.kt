/*
 * Keeps a server record of this device's push token and rounded coordinates in step with the
 * notifications pref and with location changes. Construction starts three jobs tied to the app
 * process's foreground lifecycle. One reacts to the notifications-enabled pref, one sends
 * debounced stored locations only after a move of more than 100 meters, and one fetches a location
 * at start when the last successful upload is more than six hours old. All paths end in
 * sendDeviceDetails, which drops or obtains the FCM token as the pref requires, then posts
 * DeviceDetails. On success it saves the sent location and time, which later distance and
 * staleness checks compare against.
 */
package com.ralnovik.android.myradar.notifications

import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import app.location.distanceMeters
import app.notifications.tags.TagsApi
import app.prefs.clearFcmToken
import app.prefs.getFcmToken
import app.prefs.setFcmToken
import app.prefs2.NotificationPrefs
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.notifications.model.DeviceDetails
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.withExponentialRetry
import com.ralnovik.android.util.roundTo
import com.google.firebase.messaging.FirebaseMessaging
import device.info.AppInfo
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.Logger
import retrofit2.Response
import kotlin.random.Random
import kotlin.random.nextInt
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

@OptIn(kotlin.time.ExperimentalTime::class)
class DeviceDetailsUploader(
    private val prefRepository: PrefRepository,
    private val locationProvider: MyRadarLocationProvider,
    private val tagsApi: TagsApi,
    private val updateScope: CoroutineScope,
) {

    /**
     * These jobs run on the process lifecycle scope, not on updateScope. repeatOnLifecycle cancels
     * both collectors when the app leaves the foreground and restarts them on return, so each
     * return repeats the random delay and re-subscribes.
     */
    init {
        ProcessLifecycleOwner.get().run {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    prefRepository.getValueChangeFlowForPrefKey(NotificationPrefs.notificationsEnabled)
                        .collect {
                            Logger.v("Got notification pref change")
                            // This path never checks distance, so a pref toggle takes effect at
                            // once: it either registers and uploads, or unregisters.
                            fetchLocationAndUpdate()
                        }
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // random delay of up to 60 seconds
                    delay(Random.nextInt(0..60).seconds)
                    // mapNotNull drops emissions while no stored location exists. debounce then
                    // forwards only the last location of a burst, after five quiet minutes.
                    prefRepository.getValueChangeFlow("last_loc_update")
                        // send the stored location on updates, debounced by 5 minutes
                        .mapNotNull { locationProvider.storedLocation }
                        .debounce(5.minutes)
                        .collect {
                            Logger.v("Got updated location: $it")
                            sendIfLocationChanged(it)
                        }
                }
            }
            lifecycleScope.launch {
                // withStarted runs its block once, when the process first reaches at least
                // STARTED, and is not repeated on later returns to the foreground.
                withStarted {
                    val lastUpdate = Instant.now().minus(6, ChronoUnit.HOURS)
                    // fetch initial location once if device details last update was more than 6 hours
                    if (getLastUpdateTime().isBefore(lastUpdate)) {
                        Logger.v("Fetching initial location")
                        fetchLocationAndUpdate()
                    }
                }
            }
        }
    }

    /**
     * Any exception from token retrieval is logged and passed to fail() inside the retry block
     * rather than rethrown. The token reaches prefs only on success.
     */
    suspend fun awaitNewFcmToken() =
        withExponentialRetry {
            try {
                val token = FirebaseMessaging.getInstance().token.await()
                Logger.w("Got FCM token")
                prefRepository.setFcmToken(token)
            } catch (e: Exception) {
                Logger.w("Could not get FCM token: ${e.localizedMessage}")
                Logger.e(e.toString())
                fail()
            }
        }

    /**
     * The stored token is cleared only after the delete succeeds, so a failed delete leaves it in
     * place and the next disabled-state send tries again.
     */
    suspend fun deleteFcmToken() =
        withExponentialRetry {
            try {
                FirebaseMessaging.getInstance().deleteToken().await()
                prefRepository.clearFcmToken()
                Logger.w("Unregistered FCM")
            } catch (e: Exception) {
                Logger.w("Could not delete FCM token: ${e.localizedMessage}")
                Logger.e(e.toString())
                fail()
            }
        }

    /**
     * Fetches a location update and sends it to the server based on current prefs, if needed
     * @param checkLocationChanged if true, only sends update if the location has changed by 100 meters from the last update
     */
    fun fetchLocationAndUpdate(checkLocationChanged: Boolean = false) {
        Logger.v("Fetching location for new update")
        // The work runs on updateScope, so it is not cancelled with the lifecycle jobs. Only a
        // successful location result is handled; a failed request sends nothing.
        updateScope.launch {
            locationProvider.requestSingleLocationUpdateWithTimeout(
                locationRequestType = LocationRequestType.Background
            ).onSuccess {
                Logger.v("Fetched new location: $it")
                if (checkLocationChanged) sendIfLocationChanged(it)
                else sendDeviceDetails(it)
            }
        }
    }

    fun getLastUpdateLocation(): Location? {
        // Both keys must be present, because the 0f default would otherwise pass for a real
        // coordinate.
        return if (prefRepository.contains(LAST_UPDATE_LAT_PREF_KEY)
            && prefRepository.contains(LAST_UPDATE_LON_PREF_KEY)) {
            val lat = prefRepository.getFloat(LAST_UPDATE_LAT_PREF_KEY, 0f).toDouble()
            val lon = prefRepository.getFloat(LAST_UPDATE_LON_PREF_KEY, 0f).toDouble()
            Location("last_updated").apply {
                latitude = lat
                longitude = lon
            }
        } else null
    }

    /**
     * A missing key reads as 0 milliseconds, that is, the epoch instant.
     */
    fun getLastUpdateTime(): Instant = Instant.ofEpochMilli(prefRepository.getLong(LAST_UPDATE_TIME_PREF_KEY, 0))

    fun shouldUpdateLocation(
        newLocation: Location,
        lastUpdateLocation: Location?
    ): Boolean {
        // A null last location means nothing was ever uploaded, so the result is true. For
        // example, a move of 150 m returns true, while exactly 100 m returns false.
        return lastUpdateLocation == null || newLocation.distanceMeters(lastUpdateLocation) > 100
    }

    private suspend fun sendDeviceDetails(location: Location) {
        Logger.v("Attempting to send device details for location: $location")

        // Exactly 0.0/0.0 is treated as an invalid fix, and nothing is uploaded or saved.
        if (location.latitude == 0.0 && location.longitude == 0.0) {
            Logger.e("Location is on null island, not uploading details")
            return
        }

        var existingToken = prefRepository.getFcmToken()
        val fcmNotificationsEnabled = prefRepository.get(
            NotificationPrefs.notificationsEnabled,
            false
        )

        // if notifications are disabled, try unregistering
        if (!fcmNotificationsEnabled) {
            // With notifications off, no details are uploaded; this branch only removes a leftover
            // token.
            if (existingToken.isNotEmpty()) {
                Logger.w("Notifications disabled but FCM token present, unregistering")
                deleteFcmToken()
                return
            } else {
                Logger.v("Notifications disabled, not uploading details")
                return
            }
        }

        // if we don't have an FCM token - register for one
        if (existingToken.isEmpty()) {
            Logger.w("No FCM token present, attempting to register")
            awaitNewFcmToken()
            // awaitNewFcmToken writes the token into prefs, so it is read back from there; it
            // stays empty if every attempt failed.
            existingToken = prefRepository.getFcmToken()
        }

        // if we still don't have an FCM token present, we can't send, bail
        if (existingToken.isEmpty()) {
            Logger.e("Empty token, not sending details")
            return
        }

        val deviceDetails = DeviceDetails(
            id = with(AppInfo) { prefRepository.getOrCreateDeviceGuid() },
            lat = roundTo(location.latitude, 4),
            lon = roundTo(location.longitude, 4),
            token = existingToken
        )
        Logger.v("Sending new device details: $deviceDetails")

        // runCatching turns a thrown network error into null, so nothing is saved and the next
        // trigger tries again.
        val response: Response<Unit>? = runCatching {
            tagsApi.registerDevice(deviceDetails)
        }.getOrNull()

        response?.apply {
            if (isSuccessful) {
                Logger.w("Successfully updated device details: $deviceDetails")
                // The unrounded location is saved, so later distance checks compare against the
                // raw fix, reduced to float precision when stored.
                saveLastUpdateLocation(location)
                saveLastUpdateTime(Instant.now())

            } else {
                Logger.w("Error sending details: ${code()} ${errorBody()?.string()}")
            }
        }
    }

    suspend fun sendIfLocationChanged(
        location: Location,
    ) {
        val lastLocation = getLastUpdateLocation()
        if (shouldUpdateLocation(location, lastLocation)) {
            Logger.v("Location changed: $location")
            sendDeviceDetails(location)
        }
    }

    /**
     * A null location leaves the saved coordinates unchanged.
     */
    fun saveLastUpdateLocation(location: Location?) {
        location?.also {
            prefRepository.putFloat(LAST_UPDATE_LAT_PREF_KEY, it.latitude.toFloat())
            prefRepository.putFloat(LAST_UPDATE_LON_PREF_KEY, it.longitude.toFloat())
        }
    }

    fun saveLastUpdateTime(instant: Instant) {
        prefRepository.putLong(LAST_UPDATE_TIME_PREF_KEY, instant.toEpochMilli())
    }

    companion object {
        /**
         * These keys hold the last successful upload; the time key stores epoch milliseconds.
         */
        private const val LAST_UPDATE_LAT_PREF_KEY = "details_last_update_lat"
        private const val LAST_UPDATE_LON_PREF_KEY = "details_last_update_lon"
        private const val LAST_UPDATE_TIME_PREF_KEY = "details_last_update_timestamp"
    }
}
