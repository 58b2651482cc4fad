/*
 * Hosts one video screen in Compose and keeps the window in step with VideoDetailsViewModel. The
 * intent's extra path and data URI go to handleIntent on first creation and on each new intent.
 * Three view model flows feed VideoDetailsScaffoldComposable, and two of them also drive the
 * window: fullScreenFlow hides or shows the system bars, and pipModeFlow enters
 * picture-in-picture. PiP changes made by the system and the user leaving the screen are reported
 * back to the view model, so its flag and the window stay in agreement.
 */
package com.ralnovik.android.myradar.video.ui.activity

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.video.ui.composable.VideoDetailsScaffoldComposable
import com.ralnovik.android.myradar.video.viewmodel.VideoDetailsViewModel
import kotlinx.coroutines.launch

/**
 * One video with its pre-roll (video pushes on Android O and later): the video path of the intent,
 * or the id in its data URI, is looked up by VideoDetailsViewModel and shown by
 * VideoDetailsScaffoldComposable. Full screen hides the system bars; the PiP button puts the
 * screen in picture-in-picture.
 */
class VideoDetailsActivity : VideoDetailsActivityComponentBase() {

    companion object {
        /**
         * The key for the video path extra; newIntent puts it even when the path is null, and
         * getStringExtra then returns null.
         */
        const val EXTRA_VIDEO_PATH = "video_path"

        fun newIntent(context: Context, videoPath: String?): Intent =
            Intent(context, VideoDetailsActivity::class.java).putExtra(EXTRA_VIDEO_PATH, videoPath)
    }

    private val videoDetailsViewModel: VideoDetailsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the activity is being recreated, and the view model from
        // viewModels() has already handled this intent, so it is not passed in again.
        if (savedInstanceState == null) {
            videoDetailsViewModel.handleIntent(intent.getStringExtra(EXTRA_VIDEO_PATH), intent.data)
        }

        setContent {
            // collectAsState recomposes the scaffold on each new value of the three flows.
            val isFullScreen by videoDetailsViewModel.fullScreenFlow.collectAsState()
            val isInPip by videoDetailsViewModel.pipModeFlow.collectAsState()
            val videoState by videoDetailsViewModel.uiStateFlow.collectAsState()
            MyRadarTheme {
                VideoDetailsScaffoldComposable(
                    isFullScreen = isFullScreen,
                    isInPip = isInPip,
                    videoDetailsState = videoState,
                    videoDetailsViewModel = videoDetailsViewModel,
                    onBackPressed = { onBackPressedDispatcher.onBackPressed() },
                )
            }
        }

        // repeatOnLifecycle collects only while the activity is started and restarts collection
        // each time it is started again; each flow gets its own child coroutine, so one collect
        // never blocks the other.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    videoDetailsViewModel.fullScreenFlow.collect { setSystemBarsHidden(it) }
                }
                launch {
                    // PiP is entered only when the flag is true and the window isn't already in
                    // PiP, so a repeated true or a restart while in PiP doesn't request it again.
                    videoDetailsViewModel.pipModeFlow.collect { inPip ->
                        if (inPip && !isInPictureInPictureModeCompat()) enterPipMode()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this new one rather than the launch intent.
        setIntent(intent)
        videoDetailsViewModel.handleIntent(intent.getStringExtra(EXTRA_VIDEO_PATH), intent.data)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // The view model only gets the hint here; this activity enters PiP solely through
        // pipModeFlow.
        videoDetailsViewModel.onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Leaving PiP from the system window flips the view model's flag back.
        if (isInPictureInPictureMode != videoDetailsViewModel.pipModeFlow.value) {
            // The toggle runs only on disagreement, so a PiP entry that the view model itself
            // asked for doesn't flip its flag back.
            videoDetailsViewModel.onPipModeChanged()
        }
    }

    /**
     * isInPictureInPictureMode exists from API 24 (N); older devices always count as not in PiP.
     */
    private fun isInPictureInPictureModeCompat(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode

    private fun enterPipMode() {
        // PictureInPictureParams needs API 26 (O); below that, nothing is entered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A 16:9 ratio sizes the PiP window for widescreen video.
            enterPictureInPictureMode(
                PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build()
            )
        }
    }

    private fun setSystemBarsHidden(hidden: Boolean) {
        // systemBars covers the status and navigation bars, so both are hidden or shown together.
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (hidden) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
