/*
 * Chooses at most one onboarding dialog and adds it to the end of the dialog queue.
 * queueOnboardingDialogs restarts a 10-second delayed job in the injected scope. When the job
 * runs, it builds an OnboardingDialogState for each candidate from the launch count, map tile type
 * and consent time. It keeps only candidates that are not dismissed, not already shown, and whose
 * shouldShow accepts that state. More than one match is logged as an error, and the first match is
 * enqueued.
 */
package com.ralnovik.android.myradar.dialog

import access.AccessChecks
import android.content.Context
import com.ralnovik.android.myradar.dialog.model.DefaultOnboardingDialog
import com.ralnovik.android.myradar.dialog.model.DialogModel
import com.ralnovik.android.myradar.dialog.model.MyDrivesOnboardingDialog
import com.ralnovik.android.myradar.dialog.model.OnboardingDialog
import com.ralnovik.android.myradar.dialog.model.OnboardingDialogState
import com.ralnovik.android.myradar.dialog.model.WelcomeOnboardingDialog
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.tectonic.model.MapTileType
import com.ralnovik.android.util.logError
import device.DeviceIdentity
import java.time.Instant
import java.time.format.DateTimeParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OnboardingDialogRepository(
    private val context: Context,
    private val dialogRepository: DialogRepository,
    private val coroutineScope: CoroutineScope,
    private val sessionCounter: SessionCounter,
    private val myDrivesProvider: MyDrivesProvider,
    private val prefRepository: PrefRepository,
) {

    /**
     * Holds the pending job, so a second call cancels the first wait instead of queuing two
     * dialogs.
     */
    private var dialogJob: Job? = null

    /**
     * List order sets priority, because only the first eligible dialog is enqueued: Welcome, then
     * Default, then MyDrives.
     */
    private val dialogs = buildList<OnboardingDialog> {
        add(WelcomeOnboardingDialog())
        add(DefaultOnboardingDialog())
        // isEnabled is read once, when the repository is built. Later changes do not add or remove
        // the MyDrives dialog.
        if (myDrivesProvider.isEnabled) {
            add(MyDrivesOnboardingDialog())
        }
    }

    private fun createDialogState(dialog: DialogModel): OnboardingDialogState {
        val launchCount = sessionCounter.getLaunchCount()
        val mapTileType: MapTileType = AccessChecks.getMapTileType(prefRepository)
        // A stored consent time that Instant.parse cannot read is replaced by the current instant,
        // so the state always has a timestamp.
        val consentTimestamp = prefRepository.getString("consent_captured_at", "")
            .let {
                try {
                    Instant.parse(it)
                } catch (e: DateTimeParseException) {
                    Instant.now()
                }
            }

        // The launch count is stored as a Long and narrowed to Int for the state.
        return OnboardingDialogState(
            context = context,
            header = dialog.createHeader(prefRepository),
            body = dialog.createBody(prefRepository),
            launchCount = launchCount.toInt(),
            consentCapturedAt = consentTimestamp,
            mapTileType = mapTileType,
            prefRepository = prefRepository
        )
    }

    fun queueOnboardingDialogs() {
        dialogJob?.cancel()
        dialogJob = coroutineScope.launch {
            // A cancel during this delay ends the job before any preferences are read or any
            // dialog is queued.
            delay(10_000L)

            val eligibleDialogs = dialogs.filter {
                val dialogState = createDialogState(it)
                val isDismissed = dialogState.isDismissed
                val isShown = dialogRepository.isDialogShown(it)
                (!isDismissed && !isShown && it.shouldShow(createDialogState(it)))
            }

            // Enqueueing still goes ahead, so a conflict is reported without blocking onboarding.
            if (eligibleDialogs.size > 1) {
                // report error; the first eligible dialog is still shown
                val errorMessage = "More than one onboarding dialog attempted to show: $eligibleDialogs"
                val throwable = RuntimeException(errorMessage)
                logError(DeviceIdentity.getDeviceId(context), errorMessage, throwable)
            }

            // Nothing is enqueued when no dialog qualifies.
            eligibleDialogs.firstOrNull()?.run { dialogRepository.enqueueLast(this) }
        }
    }
}
