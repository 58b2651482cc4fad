/*
 * Keeps push registration and the server-side notification state in step with preferences,
 * location and the app lifecycle. At construction, two collectors start in updateScope. One
 * watches the notification preference keys and the other watches the last-location-update key.
 * Each collector is debounced by two seconds and feeds updateNotificationConfig. That method first
 * makes the stored FCM ID match the notifications_enabled switch. It then uploads tags, sends
 * telemetry or requests a fresh location, depending on the reason.
 */
package com.ralnovik.android.myradar.notifications

import android.content.Context
import android.location.Location
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.reportException
import com.ralnovik.android.util.showToast
import com.google.firebase.messaging.FirebaseMessaging
import device.DeviceIdentity
import fcm.clearFcmId
import fcm.getFcmId
import fcm.saveFcmId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.Logger as ErrorLogger
import java.io.IOException

class PushNotificationUpdater(
    private val context: Context,
    private val updateScope: CoroutineScope,
    private val myRadarLocationProvider: MyRadarLocationProvider,
    private val tagUploader: TagUploader,
    private val telemetryManager: TelemetryManager,
    private val prefRepository: PrefRepository,
) {

    private val isDebugBuild: Boolean by lazy { DeviceIdentity.isDebugBuild(context) }
    /**
     * Tag keys plus the master switch, so toggling either one leads to token reconciliation and a
     * tag upload.
     */
    private val notifsPrefKeys: List<String> by lazy { TagMappings.allKeys() + "notifications_enabled" }

    /**
     * Used only to measure how far the device moved between location updates.
     */
    private var lastLocation: Location? = null
    /**
     * Starts empty, so the first non-empty config always counts as a change.
     */
    private var activeConfig = ""

    init {
        updateScope.launch {
            // A burst of edits within two seconds yields a single update.
            prefRepository.observeKeys(notifsPrefKeys)
                .debounce(2_000)
                .collect {
                    updateNotificationConfig(NotificationReason.TagsChanged)
                }
        }
        updateScope.launch {
            prefRepository.observe("last_loc_update")
                .debounce(2_000)
                .collect {
                    // With no known location the event is dropped and lastLocation keeps its old
                    // value.
                    val newLoc = myRadarLocationProvider.lastKnownLocation() ?: return@collect
                    val tempLastLoc = lastLocation
                    // Without a previous location the move counts as far enough to report
                    val distance = tempLastLoc?.distanceTo(newLoc) ?: 500f
                    // Updated even when no telemetry is sent, so distance is measured from the
                    // last observed fix, not the last reported one. Three successive 300 m moves
                    // each give 300, and none reaches 500, so none is reported.
                    lastLocation = newLoc

                    updateNotificationConfig(
                        NotificationReason.LocationChanged(
                            newLoc,
                            distance
                        )
                    )
                }
        }
    }

    /**
     * Fetches the token and stores it as the FCM ID. An IOException is sorted by message: some
     * messages get a toast, some are only logged, and unknown ones are reported. Other exception
     * types propagate.
     */
    private suspend fun awaitFcmToken() {
        try {
            val token = FirebaseMessaging.getInstance().token.await()
            ErrorLogger.logE("Got FCM token: $token")
            prefRepository.saveFcmId(token)
        } catch (e: IOException) {
            val localizedMessage = e.localizedMessage
            when (localizedMessage) {
                "PHONE_REGISTRATION_ERROR", "AUTHENTICATION_FAILED", "TIMEOUT" -> {
                    ErrorLogger.logE(localizedMessage)
                    context.showToast(localizedMessage)
                }
                "MISSING_INSTANCEID_SERVICE" -> ErrorLogger.logE(localizedMessage)
                "SERVICE_NOT_AVAILABLE" -> ErrorLogger.logE("Could not get FCM token: $localizedMessage")
                else -> {
                    ErrorLogger.logE(e.toString())
                    reportException(isDebugBuild, throwable = e)
                }
            }
        }
    }

    /**
     * The stored ID is cleared only after deletion succeeds. On failure it stays, so the next call
     * retries the unregistration.
     */
    private suspend fun deleteFcmToken() {
        try {
            FirebaseMessaging.getInstance().deleteToken().await()
            prefRepository.clearFcmId()
            ErrorLogger.logE("Unregistered FCM")
        } catch (e: IOException) {
            if ("SERVICE_NOT_AVAILABLE" == e.message) {
                ErrorLogger.logE("FCM service not available!")
            } else {
                ErrorLogger.logE(e.toString())
                reportException(isDebugBuild, throwable = e)
            }
        }
    }

    private suspend fun startTelemetryUpdateWithLocationUpdate() {
        // ensure that the deferred location update has come back
        val loc = myRadarLocationProvider.requestLocation().getOrNull() ?: return
        telemetryManager.sendTelemetryUpdate(loc)
    }

    fun updateNotificationConfig(reason: NotificationReason) {
        updateScope.launch {
            ErrorLogger.logFormat("updateNotificationConfig, reason: %s", reason::class.simpleName)

            // An empty ID means no registration is stored.
            val fcmId = prefRepository.getFcmId()

            if (prefRepository.getBoolean("notifications_enabled", false)) { // if the pref is on
                if (fcmId.length == 0) { // and there's no registered FCM ID
                    ErrorLogger.logE("No FCM ID present, attempting to register")
                    // Suspends until the token attempt finishes, so the reason handling below runs
                    // after registration.
                    awaitFcmToken() // get a FCM ID
                }
            } else { // if the pref is off
                if (fcmId.length > 0) { // and there is a registered FCM ID
                    ErrorLogger.logE("Notifications disabled but FCM ID present, unregistering")
                    deleteFcmToken() // delete it from the device.
                }
            }

            when (reason) {
                is NotificationReason.LocationChanged -> {
                    // The first location defaults to 500, so it always passes this check.
                    if (reason.distance >= 500f) {
                        telemetryManager.sendTelemetryUpdate(reason.location)
                    }
                }

                NotificationReason.TagsChanged -> {
                    tagUploader.uploadTags()
                }

                is NotificationReason.ConfigChanged -> {
                    // A repeated identical config triggers no location request.
                    if (reason.config != activeConfig) { // don't do trivial changes
                        activeConfig = reason.config
                        startTelemetryUpdateWithLocationUpdate()
                    }
                }

                // trigger a location update on resume and launch
                NotificationReason.Launch, NotificationReason.Resume -> {
                    startTelemetryUpdateWithLocationUpdate()
                }
            }
        }
    }

}
