/*
 * Decides whether the My Drives onboarding dialog may appear. It always returns the one model
 * instance that is created with the provider.
 */
package com.ralnovik.android.myradar.dialog.model.automatic

import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.myradar.dialog.model.MyDrivesOnboardingDialogModel
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.ralnovik.android.myradar.prefs.PrefRepository

class MyDrivesOnboardingAutomatic(
    private val sessionCounter: SessionCounter,
    private val prefRepository: PrefRepository,
) : AutomaticDialogModelProvider {
    private val model = MyDrivesOnboardingDialogModel()

    override fun shouldShow(): Boolean {
        val shouldShowFromSessions = sessionCounter.sessionCount >= 10L
        val alreadyActivated = prefRepository.get(MyDrivesProvider.activatedPrefKey, false)
        // Both checks must pass. For example, at session 10 with no stored activation flag (read
        // as false) the result is true, while session 9 or a stored true gives false.
        return shouldShowFromSessions && !alreadyActivated
    }

    override fun getDialogModel(): MyDrivesOnboardingDialogModel = model
}
