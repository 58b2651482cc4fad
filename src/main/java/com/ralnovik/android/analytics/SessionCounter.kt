/*
 * Counts app sessions in preferences. startNewSessionIfExpired adds the session length to the
 * saved start time. Once the current time is past that point, it increments the saved count,
 * stores the current time as the new start and runs the callback. The key properties are open, and
 * the companion also exposes car keys, so other counters can keep separate state.
 */
package com.ralnovik.android.analytics

import android.content.Context
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.instantKey
import com.ralnovik.android.myradar.prefs.model.longKey
import device.info.AppInfo
import java.time.Instant
import logging.Logger

open class SessionCounter(
    context: Context,
    private val prefRepository: PrefRepository,
) {
    /**
     * The session length is always 1800 seconds (30 minutes), because only the last expression is
     * returned.
     */
    private val sessionLengthSeconds by lazy {
        AppInfo.isDebuggable(context)
        1800L
    }

    open val sessionStartKey = appLaunchSessionStart

    fun currentTime(): Instant = Instant.now()

    open val sessionCountKey = appLaunchCount

    val sessionCount get() = prefRepository.get(sessionCountKey, 0L)
    val sessionLength get() = sessionLengthSeconds

    /** Run action if session has expired and a new one needs to be started. */
    fun startNewSessionIfExpired(onNewSession: () -> Unit) {
        // With no saved start, EPOCH plus 1800 s is long past, so the first call always starts
        // session 1.
        val sessionExpirationTime = prefRepository
            .get(sessionStartKey, Instant.EPOCH)
            .plusSeconds(sessionLength)

        if (currentTime().isAfter(sessionExpirationTime)) {
            val thisSessionCount = prefRepository.get(sessionCountKey, 0L)
            val nextSessionCount = thisSessionCount + 1
            Logger.log("Incrementing session count: $thisSessionCount -> $nextSessionCount")

            prefRepository.put(sessionCountKey, nextSessionCount)
            // currentTime is read again here, so the stored start can be slightly later than the
            // time compared above.
            prefRepository.put(sessionStartKey, currentTime())

            onNewSession()
        }
    }

    companion object {
        private val appLaunchSessionStart = instantKey("app_launch_session_start")
        private val appLaunchCount = longKey("app_launch_count")
        private val carAppLaunchSessionStart = instantKey("car_app_launch_session_start")
        private val carSessionCount = longKey("car_session_count")

        fun getCarAppLaunchSessionStart() = carAppLaunchSessionStart

        fun getCarSessionCountKey() = carSessionCount

        fun getAppLaunchCountKey() = appLaunchCount
    }
}
