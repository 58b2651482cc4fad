/*
 * Builds a JSON telemetry payload and uploads it through TelemetryDataSource using a cached
 * TelemetryRegistration. The payload describes the device, its last location, push token, privacy
 * settings and advertising state. sendTelemetryUpdate is the entry point: when the cached
 * registration is not configured it registers first and saves the new registration to prefs, then
 * it sends the payload, with each network step wrapped in exponentialRetry. startTelemetryUpdates
 * runs a loop while the lifecycle is resumed and calls sendTelemetryUpdate with the provider's
 * last location once registration.updateIntervalMillis has passed since lastUpdate. The loop and
 * direct callers share the registration and lastUpdate fields.
 */
package com.ralnovik.android.myradar.notifications

import analytics.Analytics
import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.net.UserAgentProvider
import com.ralnovik.android.myradar.net.exponentialRetry
import com.ralnovik.android.myradar.notifications.model.TelemetryRegistration
import com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.TimeFormatter
import com.ralnovik.android.util.logError
import logging.Logger as ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import advertising.AdvertisingIdProvider
import org.json.JSONException
import org.json.JSONObject
import access.AccessChecks
import java.time.Instant
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import device.DeviceIdentity

/**
 * prefRepository must be usable at construction time, because the registration field reads from it
 * while the object is being initialized.
 */
class TelemetryManager(
    private val context: Context,
    private val telemetryDataSource: TelemetryDataSource,
    private val billing: MyRadarBilling,
    private val locationProvider: MyRadarLocationProvider,
    private val analytics: Analytics,
    private val prefRepository: PrefRepository
) {

    /**
     * The IP address lives in the companion, so every instance shares it. It starts empty, and
     * generateTelemetryJson reads it inside synchronized(Companion) only when the advertising
     * status is active.
     */
    companion object {
        // Simple holder for the latest ip address
        private var ipAddress = ""

        fun setIpAddress(ip: String) {
            ipAddress = ip
        }
    }

    // Load cached registration data from prefs
    private var registration: TelemetryRegistration =
        TelemetryRegistration.loadFromPrefs(prefRepository)

    /**
     * Because this starts at construction time, the update loop waits one full interval before its
     * first routine update unless sendTelemetryUpdate is called sooner.
     */
    private var lastUpdate: Instant = Instant.now()

    /**
     * WiFi is checked before mobile, so a device connected to both reports WiFi. A null network
     * info from getNetworkInfo counts as not connected and falls through to None.
     */
    private fun getConnectionType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

        return when {
            wifiInfo?.isConnected == true -> "WiFi"
            mobileInfo?.isConnected == true -> "Cell"
            else -> "None"
        }
    }

    // Helper for generating telemetry JSON
    private suspend fun generateTelemetryJson(location: Location?): String {
        val pushToken = AccessChecks.getPushToken(prefRepository)
        val deviceDescription = "${Build.MANUFACTURER}/${Build.DEVICE}"
        val instant = ZonedDateTime.now()
        // Falls back to an empty string when TimeFormatter returns null.
        val timestampString = TimeFormatter.format(instant) ?: ""

        val deviceJson = JSONObject()
        // A JSONException skips the remaining puts and is logged, and the partly filled object is
        // still returned as a string.
        try {
            // Without a location, latitude and longitude are left out entirely rather than sent as
            // zero.
            if (location != null) {
                deviceJson.put("latitude", location.latitude)
                deviceJson.put("longitude", location.longitude)
            }
            deviceJson.put("version", "1.0")
            deviceJson.put("deviceId", DeviceIdentity.getDeviceId(context))
            deviceJson.put("timeZoneName", TimeZone.getDefault().id)
            deviceJson.put("userAgent", UserAgentProvider.userAgent(context))
            deviceJson.put("deviceType", deviceDescription)
            deviceJson.put("eventTimeStamp", timestampString)
            deviceJson.put("pushTokenPlatform", "android.myradar")

            // Only a two-letter country code is kept. An empty country, as from a language-only
            // locale, gives null and the key is omitted.
            val countryCode = Locale.getDefault().country.takeIf { it?.length == 2 }

            countryCode?.let {
                deviceJson.put("countrycode", it)
            }

            deviceJson.put("warningPushNotificationVersion", 6)

            // The token is sent only when it is non-empty and the notifications_enabled pref is
            // true; that pref falls back to the preferences fragment's default.
            if (pushToken.isNotEmpty() && prefRepository.getBoolean("notifications_enabled", NotificationsPreferencesFragment.defaults["notifications_enabled"] as Boolean)) {
                deviceJson.put("pushToken", pushToken)
            }

            // Privacy metadata
            deviceJson.put("data_protection", prefRepository.getString("data_protection", "none"))
            // Sends off when the opt-out pref is true (its default here) or
            // MyRadarBilling.isPurchased() is true. For example, a false pref and no purchase give
            // on.
            deviceJson.put("data_collection_opt_out", if (prefRepository.getBoolean("data_collection_opt_out", true) || MyRadarBilling.isPurchased()) "off" else "on")
            deviceJson.put("consent_captured_at", prefRepository.getString("consent_captured_at", ""))
            deviceJson.put("consent_sdk_useragent", prefRepository.getString("consent_sdk_useragent", ""))

            // Determine if the user is an upsell exempt. Either they've purchased, or they have a device id that's exempt
            if (billing.hasPurchase() || DeviceIdentity.isExempt(context)) {
                deviceJson.put("advertising_status", "paid_removal")
            } else {
                // Only users without a purchase or exemption get the IP address, connection type,
                // accuracy and advertising ID fields.
                deviceJson.put("advertising_status", "active")
                val ipAddr = synchronized(Companion) { ipAddress }
                deviceJson.put("ipAddress", ipAddr)
                deviceJson.put("resolutionSource", getConnectionType(context))
                // Accuracy is 0 when there is no location.
                deviceJson.put("horizontalaccuracy", location?.accuracy ?: 0)

                // The advertising ID is fetched on the IO dispatcher. Any exception is logged and
                // an empty idfa is sent, so the rest of the payload is unaffected.
                val advertisingId = withContext(Dispatchers.IO) {
                    try {
                        AdvertisingIdProvider.get(context).id
                    } catch (ex: Exception) {
                        ErrorLogger.error(ex.message)
                        ""
                    }
                }
                deviceJson.put("idfa", advertisingId)
            }
        } catch (je: JSONException) {
            logError(DeviceIdentity.getLogTag(context), throwable = je)
        }
        return deviceJson.toString()
    }

    private suspend fun registerTelemetry() {
        // The device ID is read once before the retry block, so every attempt registers the same
        // ID.
        val deviceId = DeviceIdentity.getDeviceId(context)
        exponentialRetry { attempt ->
            try {
                ErrorLogger.warn("Attempting to register on telemetry bus, attempt: ${attempt.attempt}")

                val regResult = telemetryDataSource.registerTelemetry(deviceId)
                if (regResult.isSuccessful) {
                    val result = regResult.body()
                    // A successful status with no body is handled like a failure.
                    if (result == null) {
                        ErrorLogger.warn("No registration returned, retrying")
                        attempt.fail()
                    } else {
                        ErrorLogger.info("Persisting new registration: $result")

                        // Save the latest registration
                        registration = result
                        // Saving to prefs lets a later TelemetryRegistration.loadFromPrefs, such
                        // as in a new instance, pick up this registration.
                        registration.saveToPrefs(prefRepository)
                    }
                } else {
                    ErrorLogger.warn("Failed to register on telemetry bus, code: ${regResult.code()}")
                    // Codes 500 to 599 fail the attempt. Other codes are logged as unexpected and
                    // also fail it, except 400, which returns without calling attempt.fail().
                    when (regResult.code()) {
                        in 500..599 -> attempt.fail()
                        else -> {
                            ErrorLogger.error("Unexpected telemetry failure reason: ${regResult.code()}")
                            if (regResult.code() != 400) {
                                attempt.fail()
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Network and parsing exceptions are logged and fail the attempt.
                ErrorLogger.error(ex.message)
                attempt.fail()
            }
        }
    }

    private suspend fun sendTelemetry(location: Location?) {
        ErrorLogger.warn("Setting up telemetry request for location: ${location?.toString() ?: "NULL"}")
        // The payload is built once, outside the retry block, so every attempt uploads the same
        // JSON and timestamp.
        val postJsonString = generateTelemetryJson(location)

        // The payload holds identifiers such as the push token, so only its size is logged
        ErrorLogger.info("Telemetry payload prepared (${postJsonString.length} chars)")

        exponentialRetry { attempt ->
            try {
                // Reads the registration field on each attempt, so the value reloaded after a 401
                // is what later attempts use.
                val uploadResult = telemetryDataSource.sendTelemetry(registration, postJsonString)
                if (uploadResult.isSuccessful) {
                    ErrorLogger.warn("Telemetry upload complete")
                    // Update preferences with location data
                    location?.let {
                        prefRepository.putString(
                            "last_acme_push_update",
                            ZonedDateTime.now().toString()
                        )
                        prefRepository.putFloat("register_gcm2_lat", it.latitude.toFloat())
                        prefRepository.putFloat("register_gcm2_lon", it.longitude.toFloat())
                    }

                    analytics.logEvent("telemetry_upload")

                } else {
                    ErrorLogger.error("Telemetry upload failed with code: %s", uploadResult.code())
                    // A 401 clears the cached registration from prefs and reloads the field from
                    // them, without calling attempt.fail(). A later sendTelemetryUpdate then
                    // checks isConfigured on the reloaded value.
                    if (uploadResult.code() == 401) {
                        ErrorLogger.warn("Clearing out telemetry registration")
                        // Something went wrong with the registration. Clear any data
                        // previously persisted to prefs
                        TelemetryRegistration.clearPrefs(prefRepository)
                        registration = TelemetryRegistration.loadFromPrefs(prefRepository)
                    } else {
                        // Any other failed status code fails the attempt.
                        attempt.fail()
                    }
                }
            } catch (ex: Exception) {
                ErrorLogger.error(ex.message)
                attempt.fail()
            }
        }
    }

    // Dispatches a piece of telemetry data to the telemetry endpoint
    // If not current registration, calls registerTelemetry
    suspend fun sendTelemetryUpdate(location: Location?) {
        // lastUpdate is reset before any network work, so even a failed registration pushes the
        // loop's next routine update back by a full interval.
        lastUpdate = Instant.now()

        if (!registration.isConfigured()) {
            registerTelemetry()

            // If we're still not registered, abort,
            // the routine update loop will try again
            if (!registration.isConfigured()) {
                ErrorLogger.warn("Registration failed, trying again later")
                return
            }
        }
        sendTelemetry(location)
    }

    // Creates a loop for sending telemetry data while the lifecycle is resumed
    fun startTelemetryUpdates(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels this block when the owner drops below RESUMED and starts
            // it again on the next resume.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ErrorLogger.info("Starting telemetry update loop")

                while (true) {
                    val now = Instant.now()
                    // If the interval has not passed, the loop sleeps a full updateIntervalMillis
                    // rather than the remainder and then rechecks. For example, with a 60000 ms
                    // interval and an update 50 s ago, it waits another 60 s.
                    if (lastUpdate.plusMillis(registration.updateIntervalMillis)
                            .isAfter(now)
                    ) {

                        ErrorLogger.info("Waiting ${registration.updateIntervalMillis}ms for next update")
                        val delayTime = registration.updateIntervalMillis
                        delay(delayTime)
                        continue
                    }

                    ErrorLogger.info("Sending routine telemetry update")
                    val lastLocation = locationProvider.getLastLocation()
                    // After this call the loop rechecks at once. Because sendTelemetryUpdate has
                    // just reset lastUpdate, the next pass waits.
                    sendTelemetryUpdate(lastLocation)
                }
            }
        }
    }
}
