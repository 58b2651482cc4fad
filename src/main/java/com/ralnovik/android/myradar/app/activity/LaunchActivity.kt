package com.ralnovik.android.myradar.app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.myradar.car.AaEventsMediatorObserver
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradar.privacy.viewmodel.ConsentViewModel
import com.ralnovik.android.myradar.tutorial.ui.TutorialActivity
import com.ralnovik.android.myradar.whatsnew.WhatsNewActivity
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.Logger

/**
 * The launcher. Until the privacy consent is recorded it shows the consent screen; then it opens
 * the tutorial on the first launch and the main map screen after that (with the release notes
 * after an update), then finishes, so it never stays on the back stack.
 */
@AndroidEntryPoint
class LaunchActivity : Hilt_LaunchActivity() {

    @Inject lateinit var analytics: Analytics
    @Inject lateinit var sessionCounter: SessionCounter
    @Inject lateinit var aaEventsMediatorObserver: AaEventsMediatorObserver

    private val prefViewModel by viewModels<PrefViewModel>()
    private val consentViewModel by viewModels<ConsentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("LaunchActivity onCreate")

        sessionCounter.startNewSessionIfExpired {
            analytics.sendEvent("app_session_start")
        }

        if (consentViewModel.isConsentPending()) {
            // The consent screen (privacy_consent_graph) records the consent, then the launch goes on.
            setContentView(LayoutIds.activityLaunch)
            consentViewModel.consentState.observe(this) { consented -> if (consented) openFirstScreen() }
        } else {
            openFirstScreen()
        }
    }

    private fun openFirstScreen() {
        if (TutorialActivity.isOnboardingShown(prefViewModel)) {
            // The extras (widget, notification or wear launch) are handed on to the map screen.
            startActivity(
                Intent(this, MyRadarActivity::class.java).apply {
                    intent.extras?.let { putExtras(it) }
                    data = intent.data
                    putExtra("isFromLaunchActivityKey", true)
                }
            )
            WhatsNewActivity.launchIfUpdated(this, prefViewModel)
        } else {
            // The tutorial opens the map screen when it is left.
            TutorialActivity.launch(this, prefViewModel)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A car session that sent the user here waits for this to check the consent record again.
        if (isFinishing) {
            aaEventsMediatorObserver.onConsentScreenFinished()
        }
    }

    companion object {
        /**
         * NEW_TASK lets a non-activity context (the car session's events) start it.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, LaunchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
