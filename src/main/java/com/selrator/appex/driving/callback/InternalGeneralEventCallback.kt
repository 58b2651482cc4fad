/*
 * Turns core engine listener callbacks into TripEvent notifications for registered observers,
 * converting engine beans with Converters before dispatch. Errors first go through handleError,
 * which logs them on the coroutine scope and asks the token refresh manager for a refresh when a
 * server error reports 401, and only then notifies observers. When recording stops, resetTripFlags
 * is handed to notify, marking the mock trip complete and pushing the stored ad id into the
 * driving engine. A failed ad id push is sent back through onError, so it reaches observers like
 * any engine error.
 */
package com.selrator.appex.driving.callback

import android.app.Notification
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.driving.CoreEngineManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Observers are typed by TripEvent, and scope defaults to Dispatchers.Default, so the launched
 * logging and trip reset work runs on that dispatcher. Every use of logging is null-safe, so the
 * callback works without it.
 */
internal class InternalGeneralEventCallback(
    private val drivingEngine: ArityDriving,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    override val exceptionManager: ExceptionManager,
    private val logging: ArityLogging? = null,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : BaseObservableImpl<TripEvent>(), CoreEngineManager.ICoreEngineEventListener {

    /**
     * Read on each notification request; while it is null both notification callbacks return null.
     */
    internal var config: ArityConfig? = null

    private val utcTimezone = TimeZone.getTimeZone("UTC")
    private val formatter = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).apply {
        timeZone = utcTimezone
    }


    /**
     * handleError passes the same object as both arguments, so the error code and the
     * ServerErrorCode lookup come from one error.
     */
    private fun checkForNeedToRefreshToken(
        error: CoreEngineError,
        deError: CoreEngineError
    ) {
        try {
            if (error.errorCode == CoreEngineError.ErrorCode.SERVER_ERROR) {
                if (error.additionalInfo.isNotEmpty()) {
                    val serverErrorCode =
                        deError.additionalInfo["ServerErrorCode"]
                    // An unauthorized server response means the session token has to be refreshed
                    if (serverErrorCode?.toString()
                            ?.contains("401") == true
                    ) {
                        tokenRefreshManager.refreshToken(
                            TokenRefreshManager.TokenRefreshTrigger.DRIVING_ENGINE,
                            errorCode = error.errorCode
                        )
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            // Failures are logged and reported instead of rethrown, so handleError still reaches
            // onComplete and observers are still notified.
            logging?.logException("Failed to handle a driving engine DEM Error", ex)
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }

    /**
     * A null error skips logging and the refresh check, but onComplete still runs, so observers
     * get the conversion of null.
     */
    private fun handleError(deError: CoreEngineError?, onComplete: () -> Unit) {
        deError?.let {
            // The log call only launches a coroutine and returns at once, so its output may come
            // after the refresh check and the notification.
            logDrivingEngineError(deError)
            checkForNeedToRefreshToken(deError, deError)
        }

        onComplete()
    }

    // region Logging
    private fun logDrivingEngineError(error: CoreEngineError) = scope.launch {
        try {
            logging?.let { log ->
                val attributes = LinkedHashMap<String, String>()
                // LinkedHashMap keeps the error code first, then each additionalInfo entry in key
                // order; a key such as ServerErrorCode becomes "de.ServerErrorCode".
                attributes["de.error_code"] = error.errorCode.toString()
                if (error.additionalInfo.isNotEmpty()) {
                    for (key in error.additionalInfo.keys) {
                        attributes["de.$key"] = error.additionalInfo[key].toString()
                    }
                }
                log.logException(
                    "Driving Engine Error",
                    Exception("Driving Engine Error " + error.errorCode),
                    attributes
                )
            }
        } catch (e: Exception) {
            // Failures while building or sending the log are caught so the launched coroutine does
            // not end with an exception.
            logging?.logException("Log Driving Engine Error Failure", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }
    // endregion

    private fun resetTripFlags() = scope.launch {
        // Mark the mock trip as complete
        DrivingEngine.mockTripComplete()

        // Push the stored ad id to the driving engine
        updateAdId()
    }

    // region AdId
    private fun updateAdId() {
        try {
            // A null or blank ad id is ignored without any error.
            val adId = sessionStore.fetchAdId()
            adId?.let {
                if (it.isNotEmpty() && it.isNotBlank()) {
                    // The ad id is pushed only while no trip is being recorded; otherwise an error
                    // with code -1 goes to observers.
                    if (!drivingEngine.isInTrip()) {
                        val adIdSuccess = drivingEngine.updateAdId(it)
                        if (!adIdSuccess) {
                            onError(CoreEngineError(-1, "Failed to update the driving engine with ad id: $adId"))
                        }
                    } else {
                        onError(CoreEngineError(-1, "Cannot update Ad Id while driving engine is recording a trip"))
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are reported and logged, so they do not escape the launched reset
            // coroutine.
            exceptionManager.notifyExceptionOccurred(e)
            logging?.logException("Ad Id Update error", e)
        }
    }
    // endregion

    // region CoreEngine Callbacks
    override fun onError(error: CoreEngineError?) {
        handleError(error) {
            // Observers get onTripError only after logging and any token refresh have been
            // started.
            notify(Converters.from(error)) { it, arityError -> it.onTripError(arityError) }
        }
    }

    /**
     * Event types 1 to 3 are driving behaviours, 201 and 202 both count as collisions, and 101 to
     * 106 are phone events. Any other type, or a null event, calls no observer method.
     */
    override fun onEvent(event: CoreEngineEventInfo?) =
        notify(Converters.from(event)) { it, drivingEvent ->
            event?.let { info ->
                when (info.eventType) {
                    1 -> it.onBrakingDetected(drivingEvent)
                    2 -> it.onAccelerationDetected(drivingEvent)
                    3 -> it.onSpeedingDetected(drivingEvent)
                    201, 202 -> it.onCollisionDetected(
                        drivingEvent
                    )
                    101 -> it.onPhoneLockDetected(drivingEvent)
                    102 -> it.onPhoneUnlockDetected(drivingEvent)
                    103 -> it.onPhoneMovementDetected(
                        drivingEvent
                    )
                    104 -> it.onPhoneUseageDetected(drivingEvent)
                    105 -> it.onIncomingCallDetected(
                        drivingEvent
                    )
                    106 -> it.onOutgoingCallDetected(
                        drivingEvent
                    )
                    else -> Unit
                }
            }
        }

    override fun onInterruptedTripFound(tripInfo: CoreEngineTripInfo?) =
        notify(Converters.from(tripInfo)) { it, arityTrip -> it.onInterruptedTripFound(arityTrip) }

    /**
     * rawDate is read as milliseconds since the epoch, because it is wrapped in java.util.Date.
     */
    override fun onLogUploadResult(success: Boolean, rawDate: Long, error: String?) =
        notify {
            if (success) {
                it.onLogUploadedSuccess(DateConverter(Date(rawDate)))
            } else {
                it.onLogUploadedFailed(DateConverter(Date(rawDate)))
            }
        }

    override fun onRecordingProgress(tripInfo: CoreEngineTripInfo?) =
        notify(Converters.from(tripInfo)) { it, arityTrip -> it.onTripSaved(arityTrip) }

    override fun onRecordingStarted(tripInfo: CoreEngineTripInfo?) =
        notify(Converters.from(tripInfo)) { it, arityTrip -> it.onTripStart(arityTrip) }

    override fun onRecordingStopped(tripInfo: CoreEngineTripInfo?) =
        notify(Converters.from(tripInfo), { resetTripFlags() }) { it, arityTrip ->
            it.onTripRecordingStopped(arityTrip)
            it.onTripStop(arityTrip)
            drivingEngine.onTripRecordingStopped()
        }

    /**
     * Missing metadata is returned as an empty string, so the engine never receives null.
     */
    override fun onRequestMetaData(): String = sessionStore.fetchMetaData() ?: ""

    override fun onTripDetectionNotificationReceived(): Notification? {
        return config?.tripDetectedNotification
    }

    override fun onTripRecordingNotificationReceived(): Notification? {
        return config?.tripRecordingNotification
    }

    /**
     * A null tripId skips the observer call, so no observer hears about that upload.
     */
    override fun onTripUploaded(tripId: String?, rawDate: Long) =
        notify { listener -> tripId?.let { id -> listener.onTripUploaded(id, DateConverter(Date(rawDate))) } }
    // endregion
}
