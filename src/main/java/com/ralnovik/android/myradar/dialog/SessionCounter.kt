/*
 * Counts app sessions in preferences using two keys: a launch count and a session start time in
 * epoch milliseconds. incrementSessionCount starts a new session only when the current time is
 * more than the session length past the stored start. When that happens, it bumps the count and
 * resets the start. getLaunchCount only reads the stored count.
 */
package com.ralnovik.android.myradar.dialog

import android.content.Context
import com.ralnovik.android.myradar.prefs.PrefRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import device.info.AppInfo
import java.time.Instant
import javax.inject.Inject
import kotlin.time.Duration.Companion.minutes
import logging.Logger as ErrorLogger

/**
 * Maintains a count of app sessions based on established intervals.
 */
class SessionCounter @Inject constructor(
    @ApplicationContext context: Context,
    private val prefRepository: PrefRepository
) {
    /**
     * Evaluated once, on the first read of sessionLengthSeconds. 30 minutes gives 1800 seconds.
     */
    private val sessionLengthLazy: Lazy<Long> = lazy {
        AppInfo.isDebuggable(context)
        val sessionLengthMins = 30L
        val sessionLength = sessionLengthMins.minutes

        sessionLength.inWholeSeconds
    }

    /**
     * If current time is not within a session, increments the app launch session count and refreshes
     * the start time.
     */
    fun incrementSessionCount() {
        // With no stored start, the default of 0 maps to the epoch, so the first call on a fresh
        // install always increments.
        val sessionStartTime = Instant.ofEpochMilli(prefRepository.getLong(LAUNCH_SESSION_START, 0L))

        // The check is strict. With a start of 10:00, a call at 10:20 changes nothing, and a call
        // at 10:31 raises the count from n to n+1.
        if (getCurrentTime().isAfter(sessionStartTime.plusSeconds(sessionLengthSeconds))) {
            with(prefRepository) {
                val currentLaunchCount = getLong(LAUNCH_COUNT, 0L)
                ErrorLogger.log("Incrementing session count: $currentLaunchCount -> ${currentLaunchCount + 1}")
                putLong(LAUNCH_COUNT, currentLaunchCount + 1)
                // The new start is the time of this increment, so the next session window runs 30
                // minutes from here.
                putLong(LAUNCH_SESSION_START, getCurrentTime().toEpochMilli())
            }
        }
    }

    fun getCurrentTime(): Instant {
        return Instant.now()
    }

    private val sessionLengthSeconds: Long by sessionLengthLazy

    /**
     * Returns 0 until incrementSessionCount has run at least once.
     */
    fun getLaunchCount(): Long {
        return prefRepository.getLong(LAUNCH_COUNT, 0L)
    }

    companion object {
        const val LAUNCH_COUNT = "app_launch_count"
        const val LAUNCH_SESSION_START = "app_launch_session_start"
    }

}
