/*
 * Turns an incoming activity intent into app state and hands the intent back through the LiveData
 * that processIntent returns. Notification intents are parsed and reported to analytics. Weather
 * notifications are pushed into the shared flow that notificationFlow filters. Other kinds turn on
 * map layers in prefs, open warning details and later move the map. After that, TripIt tokens in
 * the intent's URI query are stored and the URI is cleared.
 */
package com.ralnovik.android.myradar.app.viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.prefs2.SpcSnowPrefs
import app.prefs2.WeatherLayerPrefs
import notifications.NotificationUtils
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.mapitems.Warning
import com.ralnovik.android.common.tectonic.model.mapitems.WarningProperties
import com.ralnovik.android.myradar.aviation.utils.setAccessToken
import com.ralnovik.android.myradar.aviation.utils.setAccessTokenSecret
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.slidein.SlideInRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import logging.Logger

class IntentHandlerViewModel(
    private val prefs: PrefRepository,
    private val mapInterface: TectonicMapInterface,
    private val slideInRepository: SlideInRepository,
    private val billing: MyRadarBilling,
    private val analytics: Analytics
) : ViewModel() {

    /**
     * A buffer of one lets tryEmit succeed without suspending while a collector is busy; since
     * there is no replay, a value sent while nobody collects is dropped.
     */
    private val intentFlow = MutableSharedFlow<MyRadarNotification>(extraBufferCapacity = 1)

    /**
     * Observers see only WeatherNotification values, the one kind that processIntent sends into
     * this flow.
     */
    fun notificationFlow() = intentFlow.filterIsInstance<MyRadarNotification.WeatherNotification>()

    /**
     * Turns on the map layers that match the notification kind; snow and convective notifications
     * also enable the shared outlooks layer.
     */
    private fun applyNotificationPrefs(notification: MyRadarNotification) {
        when (notification) {
            is MyRadarNotification.SnowNotification -> {
                prefs.put(SpcSnowPrefs.snowEnabledSetting, true)
                prefs.put(WeatherLayerPrefs.weatherOutlooksEnabled, true)
            }
            is MyRadarNotification.SpcConvectNotification -> {
                prefs.put(SpcSnowPrefs.spcEnabledSetting, true)
                prefs.put(WeatherLayerPrefs.weatherOutlooksEnabled, true)
            }
            is MyRadarNotification.NwsNotification, is MyRadarNotification.AusNotification -> {
                prefs.put(WeatherLayerPrefs.warningsEnabled, true)
            }
            is MyRadarNotification.HurricaneNotification -> {
                // The hurricane layer is enabled only when a deep link is present and billing
                // grants hurricanes.
                if (notification.deepLink.isNotEmpty() && billing.hasHurricanes())
                    prefs.put(WeatherLayerPrefs.hurricanesEnabled, true)
            }
        }
    }

    /**
     * The block runs once the LiveData is observed, and every path emits the intent; the
     * unparsable and weather branches return early, so they skip the URI token step below.
     */
    fun processIntent(intent: Intent): LiveData<Intent> = liveData {
        val intentExtras = intent.extras

        if (NotificationUtils.isFromNotification(intent) && intentExtras != null) {

            val notification = MyRadarNotification.fromBundle(intentExtras)
            // A bundle that cannot be parsed leaves the intent unmarked and passes it through
            // unchanged.
            if(notification == null) {
                emit(intent)
                return@liveData
            }

            // notification opened event
            analytics.sendEvent(
                "f_did_open_notification",
                Bundle().apply {
                    putString("notif_type", notification.type)
                    // deep_link is sent only when it is neither null nor blank.
                    if(notification.deepLink.isNullOrBlank().not())
                        putString("deep_link", notification.deepLink)
                }
            )

            when (notification) {
                is MyRadarNotification.WeatherNotification -> {
                    intentFlow.tryEmit(notification)
                    NotificationUtils.markNotificationHandled(intent)
                    // Returning here skips the later mark, which this branch has already done.
                    emit(intent)
                    return@liveData
                }
                else -> {
                    applyNotificationPrefs(notification)

                    // show the warning details
                    val details = notification.detailsUrl

                    if (details.isNotEmpty()) {
                        Logger.log("Got warning: $details")
                        // The job is launched separately so that opening the details does not hold
                        // up the emitted intent, and it lives as long as the ViewModel rather than
                        // the liveData block.
                        viewModelScope.launch {
                            Warning(
                                WarningProperties(detailsUrl = details)

                            ).also { warning ->
                                slideInRepository.onDisplayDetailsForGraphic(warning, true)
                            }
                        }
                    }

                    // center on the provided location, if specified
                    viewModelScope.launch {
                        delay(1000)

                        val (loc, zoom) = NotificationUtils.getLocationAndZoom(notification)

                        // With no location the map does not move, and a zoom is applied only
                        // together with a location.
                        loc?.also {
                            mapInterface.centerOnLocation(it)

                            zoom?.also {
                                mapInterface.zoomLevel = it
                            }
                        }
                    }
                }
            }

            // Only the non-weather branch reaches this point, because the other paths have already
            // returned.
            NotificationUtils.markNotificationHandled(intent)
        }

        intent.data?.also {
            parseTripItToken(it)
            // Taken once: the activity keeps this intent, and each resume brings it here again,
            // which would store the tokens anew after a sign-out.
            intent.data = null
        }

        emit(intent)
    }


    /**
     * @param uri Uri to be parsed for a TripIt token
     *
     * If the uri contains a TripIt access token or access token secret, this method stores it.
     */
    private fun parseTripItToken(uri: Uri) {
        // The query must contain at least one '&', so a lone access_token=abc is ignored. For
        // a=1&access_token= xyz, the query is split on '&', the key is removed and the rest is
        // trimmed of spaces and control characters, which stores xyz.
        val query = uri.query ?: return
        // Check for access_token parameter and get its value.
        if (!query.contains("&")) return

        val queryParams = query.split("&").toTypedArray()
        for (param in queryParams) {
            if (param.contains("access_token=")) {
                Logger.log("Received TripIt access token")
                val tempAccessToken = param.replace("access_token=", "").trim { it <= ' ' }
                prefs.setAccessToken(tempAccessToken)
            } else if (param.contains("access_token_secret=")) {
                Logger.log("Received TripIt secret access token")
                val tempSecretAccessToken = param.replace("access_token_secret=", "").trim { it <= ' ' }
                prefs.setAccessTokenSecret(tempSecretAccessToken)
            }
        }
    }

}
