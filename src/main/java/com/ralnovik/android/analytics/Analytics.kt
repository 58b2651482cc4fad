/*
 * Sends app events, screen views and user properties to Firebase Analytics, and some events to
 * AppsFlyer as well. It switches Firebase Analytics and Crashlytics collection on or off from a
 * stored data-collection preference that is read at construction. Events built by
 * logEventWithParams go through sendEvent, which adds the stored location, logs a readable summary
 * and does nothing in debuggable builds. Video tracking stores a start time in preferences so that
 * the closing event can report watch time.
 */
package com.ralnovik.android.analytics

import android.content.Context
import android.content.res.Resources
import android.location.Location
import android.os.Bundle

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import app.prefs2.DataCollectionPrefs

import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.logOrThrow
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import device.info.AppInfo

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.Logger

import com.google.firebase.FirebaseApp

class Analytics(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val myRadarLocationProvider: MyRadarLocationProvider,
    private val ioScope: CoroutineScope
) {

    private val isDebug = AppInfo.isDebuggable(context)
    /**
     * Declared before the init block, so it is already built when init calls enableAnalytics or
     * disableAnalytics. The user id is the device GUID from the preference repository.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context).apply {
        setUserId(with(AppInfo) { prefRepository.getOrCreateDeviceGuid() })
    }

    init {
        // Collection defaults to on when the preference was never stored.
        if (prefRepository.get(DataCollectionPrefs.dataCollectionAnalyticsEnabled, true)) {
            enableAnalytics()
        } else {
            disableAnalytics()
        }
    }

    /**
     * Stores the value with the Bundle method for its runtime type. Any other type goes to
     * logOrThrow and is left out, and the bundle is returned either way.
     */
    private fun putValue(bundle: Bundle, key: String, value: Any): Bundle {
        when (value) {
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is String -> bundle.putString(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            else -> {
                logOrThrow(isDebug, "No support for value type-- but you can add it $value")
            }
        }
        return bundle
    }

    fun setUserProperty(property: String, value: String) {
        firebaseAnalytics.setUserProperty(property, value)
    }

    fun disableAnalytics() {
        Logger.info("Disabling analytics")
        firebaseAnalytics.setAnalyticsCollectionEnabled(false)
        FirebaseCrashlytics.getInstance().apply {
            setCrashlyticsCollectionEnabled(false)
            deleteUnsentReports()
        }
    }

    fun enableAnalytics() {
        Logger.info("Enabling analytics")
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        // Runs before collection is switched on, so the Crashlytics user id and debug-build key
        // are set first.
        initCrashlytics()
        setCrashlyticsAppTrackingAuthStatus()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun setCrashlyticsAppTrackingAuthStatus() {
        // Runs asynchronously, so the property may be set after enableAnalytics has returned.
        ioScope.launch {
            firebaseAnalytics.setUserProperty(
                "app_tracking_auth",
                getTrackingAuthStatusString()
            )
        }
    }

    /**
     * Gives "denied" when ad tracking is limited, "authorized" otherwise, and "not_determined" if
     * the lookup throws.
     */
    private suspend fun getTrackingAuthStatusString(): String = withContext(Dispatchers.IO) {
        try {
            if (AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled) "denied"
            else "authorized"
        } catch (ex: Exception) {
            Logger.error(ex.message)
            "not_determined"
        }
    }

    fun initCrashlytics() {
        Logger.info("Initializing crashlytics")
        val crashId = prefRepository.ensureCrashlyticsUserId()
        // FirebaseApp is initialized before the Crashlytics getInstance calls in this method.
        FirebaseApp.initializeApp(context)
        FirebaseCrashlytics.getInstance().setUserId(crashId)
        FirebaseCrashlytics.getInstance().setCustomKey("isDebugBuild", AppInfo.isDebuggable(context))
    }

    fun logEvent(event: AnalyticsEvent) {
        firebaseAnalytics.logEvent(event.name, event.params)
        // Firebase gets every event, but only events flagged for AppsFlyer are forwarded there,
        // with their own AppsFlyer parameters.
        if (event.sendToAppsFlyer) {
            AppsFlyerLib.getInstance().logEvent(context, event.name, event.appsFlyerParams)
        }
    }

    fun recordException(e: Throwable?) {
        FirebaseCrashlytics.getInstance().recordException(e!!)
    }

    fun startVideoTracking(videoType: String) {
        val startTime = System.currentTimeMillis()
        // endVideoTracking reads this same key to compute watch time.
        prefRepository.putLong("tracking_video_start_time", startTime)
        Logger.info("Starting video tracking. Type: %s Start: %s", videoType, Date().toString())

        logEventWithParams(
            "f_video",
            "p_video_type",
            videoType,
            "p_video_action",
            "v_started_video"
        )
    }

    fun endVideoTracking(videoType: String) {
        // Falls back to the current time when no start was stored, which gives a watch time near
        // zero. For example, a start of 1000 and an end of 4500 give 3500 ms.
        val startTime = prefRepository.getLong("tracking_video_start_time", System.currentTimeMillis())

        logEventWithParams(
            "f_video",
            "p_video_type",
            videoType,
            "p_video_action",
            "v_closed_video",
            "p_video_watch_time",
            System.currentTimeMillis() - startTime
        )
    }

    fun sendEvent(eventKey: String, paramsAndValues: Bundle = Bundle()) {
        // return early if in debug mode
        if (isDebug) return

        // Location fields are added only when a stored location exists, and they are written into
        // the caller's bundle.
        val storedLocation: Location? = myRadarLocationProvider.storedLocation
        if (storedLocation != null) {
            paramsAndValues.putDouble("p_latitude", storedLocation.latitude)
            paramsAndValues.putDouble("p_longitude", storedLocation.longitude)
            paramsAndValues.putFloat("p_loc_accuracy", storedLocation.accuracy)
        }

        // The string is built only for the log line, while Firebase receives the bundle itself.
        // Null values are skipped.
        val params: StringBuilder = StringBuilder("{")
        for (key in paramsAndValues.keySet()) {
            val value = paramsAndValues[key] ?: continue
            params.append(String.format("%s = %s (%s), ", key, value.toString(), value.javaClass.simpleName))
        }
        params.append("}")

        Logger.info("Tracking event: $eventKey: $params")
        firebaseAnalytics.logEvent(eventKey, paramsAndValues)
    }

    fun logEventWithParams(eventKey: String, vararg eventParamKeyValues: Any) {
        val bundle = Bundle()

        // If logOrThrow returns, an oversized or odd-length argument list falls through to
        // sendEvent with an empty bundle.
        if (eventParamKeyValues.size > 50) {
            logOrThrow(isDebug, "Too many event arguments")
        } else if (eventParamKeyValues.size % 2 != 0) {
            logOrThrow(isDebug, "Uneven number of event arguments")
        } else {
            // Walks the arguments as key, value pairs. For example, ("p_video_type", "radar",
            // "p_video_action", "v_started_video") puts two entries, at i = 0 and i = 2.
            var i = 0; while (i < eventParamKeyValues.size - 1) {
                val eventParam = eventParamKeyValues[i]
                val eventParamStr: String = when (eventParam) {
                    is String -> eventParam
                    is Int -> try {
                        // An Int key is treated as a string resource id, and its text becomes the
                        // bundle key.
                        context.getString(eventParam)
                    } catch (e: Resources.NotFoundException) {
                        logOrThrow(isDebug, "invalid resource identifier", e)
                        // A bad key stops the whole event, because return leaves the method before
                        // sendEvent.
                        return
                    }
                    else -> {
                        logOrThrow(isDebug, "even param index not string or string resource")
                        return
                    }
                }
                putValue(bundle, eventParamStr, eventParamKeyValues[i + 1])
                i += 2; }
        }
        sendEvent(eventKey, bundle)
    }

    /**
     * Logs straight to Firebase, so unlike sendEvent it also runs in debuggable builds and adds no
     * location.
     */
    fun trackScreenView(screenName: String) {
        Logger.info("trackScreenView, screenName: $screenName")
        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        firebaseAnalytics.logEvent("screen_view", bundle)
    }
}
