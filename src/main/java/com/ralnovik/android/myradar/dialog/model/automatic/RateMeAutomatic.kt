/*
 * Allows the rate-me intro dialog only within a window set by the time since a stored timestamp,
 * the session count and device type. It reuses one model instance.
 */
package com.ralnovik.android.myradar.dialog.model.automatic

import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.myradar.dialog.model.RateMeIntroDialogModel
import com.ralnovik.android.myradar.prefs.PrefRepository
import java.time.Duration
import java.time.Instant
import app.prefs.readTimestamp
import util.DimensionUtils

class RateMeAutomatic(
    private val prefRepository: PrefRepository,
    private val sessionCounter: SessionCounter,
) : AutomaticDialogModelProvider {
    private val model = RateMeIntroDialogModel()

    override fun shouldShow(): Boolean {
        val durationSinceFirstOpen = Duration.between(prefRepository.readTimestamp(), Instant.now())

        // toDays truncates, so 2 days 23 hours gives 2 and fails; 3 full days or more passes.
        val hasBeen3DaysSinceFirstOpen = durationSinceFirstOpen.toDays() >= 3L
        // until excludes the upper bound, so sessions 10 through 15 qualify and 16 does not.
        val shouldShowFromSessions = sessionCounter.sessionCount in 10L until 16L
        return hasBeen3DaysSinceFirstOpen && shouldShowFromSessions && !DimensionUtils.isTablet()
    }

    override fun getDialogModel(): RateMeIntroDialogModel = model
}
