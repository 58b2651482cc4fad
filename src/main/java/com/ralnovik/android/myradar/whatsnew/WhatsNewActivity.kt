package com.ralnovik.android.myradar.whatsnew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.analytics.AnalyticsKeys
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradar.prefs.model.intKey
import dagger.hilt.android.AndroidEntryPoint
import device.info.AppInfo
import javax.inject.Inject

/**
 * The release notes of this version (WhatsNewView); OK closes it.
 */
@AndroidEntryPoint
class WhatsNewActivity : WhatsNewActivityBase() {

    @Inject
    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WhatsNewView(onOkClicked = { finish() })
        }
    }

    companion object {
        private val shownVersionKey = intKey("whats_new_shown_version")

        fun start(context: Context) {
            context.startActivity(Intent(context, WhatsNewActivity::class.java))
        }

        /**
         * Opens the release notes once per version, and only after an update: a version that the
         * app was first installed with has no notes to show.
         */
        fun launchIfUpdated(context: Context, prefViewModel: PrefViewModel) {
            val versionCode = AppInfo.getVersionCode(context).toInt()
            val installVersionCode = prefViewModel.getIntOrDefault(AnalyticsKeys.initialInstallVersionCode, versionCode)
            if (installVersionCode < versionCode && prefViewModel.getIntOrDefault(shownVersionKey, -1) != versionCode) {
                prefViewModel.setInt(shownVersionKey, versionCode)
                start(context)
            }
        }
    }
}
