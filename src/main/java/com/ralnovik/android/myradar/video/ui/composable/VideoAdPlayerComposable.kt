/*
 * Hosts an ExoPlayer inside Compose that plays one video, with VAST ads inserted through the IMA
 * loader when enabled, shown in a remembered PlayerView that has an extra picture-in-picture
 * button. The player is rebuilt whenever the ad tag or video URL changes, and each player instance
 * gets its own MediaSession. Fullscreen state lives in isFullScreenFlow and is written by the
 * PlayerView's fullscreen listener. Rotation handling and the back handler toggle fullscreen by
 * simulating clicks on the built-in fullscreen button, so every change takes the same path.
 * Lifecycle start and stop resume and pause playback, and disposal releases the player, the
 * session and the ads loader.
 */
package com.ralnovik.android.myradar.video.ui.composable

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.session.MediaSession
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.ralnovik.android.util.isLandscape
import com.ralnovik.android.util.isMidSizeScreen
import com.ralnovik.android.util.isPortrait
import logging.Logger
import androidx.media3.ui.R.id as MediaUiIds
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import androidx.media3.exoplayer.ima.ImaAdsLoader

@OptIn(UnstableApi::class)
@Composable
fun VideoAdPlayerComposable(
    context: Context,
    lifeCycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    modifier: Modifier,
    adFreePurchased: Boolean,
    vastAdTagUrl: String?,
    videoUrl: String,
    imaAdsLoader: ImaAdsLoader? = null,
    isInPip: Boolean,
    onBackPressed: () -> Unit,
    onFullScreenButtonClicked: (isFullScreen: Boolean) -> Unit,
    onPipBtnClicked: () -> Unit,
    onIsPlayingChanged: (isPlaying: Boolean) -> Unit = {}
) {
    // Mirrors the PlayerView's fullscreen state and is written only by the fullscreen listener set
    // in the AndroidView factory.
    val isFullScreenFlow = remember { mutableStateOf(false) }

    // PiP needs API 24 (N) and the system feature; this is computed once, so the button is added
    // only when both hold.
    val pipSupported = remember {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        } else false
    }

    // Created once, so recomposition never builds a second button for the controls.
    val pipButton = remember {
        ImageButton(context).apply {
            setImageResource(WidgetDrawableIds.pipIcon)
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            setOnClickListener {
                onPipBtnClicked.invoke()
            }
        }
    }

    val playerView = remember {
        PlayerView(context).apply {
            setShowNextButton(false)
            setShowPreviousButton(false)
            // Index 0 places the PiP button first in the built-in basic-controls row.
            findViewById<LinearLayout>(MediaUiIds.exo_basic_controls).also {
                if (pipSupported) it.addView(pipButton, 0)
            }
        }
    }

    // Looked up once; callOnClick on it drives fullscreen through the same listener a user tap
    // uses.
    val fullScreenBtn = remember {
        playerView.findViewById<View>(MediaUiIds.exo_fullscreen)
    }

    // Remembered so the exact instance added to the player is the one removed in onDispose.
    val playerListener = remember {
        PlayerEventListener(onIsPlayingChanged)
    }

    // Keyed on both URLs, so a change builds a new player and the lifecycle effect below releases
    // the old one. A change to adFreePurchased or imaAdsLoader alone does not rebuild it.
    val exoPlayer = remember(vastAdTagUrl, videoUrl) {
        val mediaItem = MediaItem
            .Builder()
            .setUri(videoUrl)
            .also {
                // Ads are attached only when the user is not ad-free, the tag is non-blank and a
                // loader exists; for example, a null or blank tag plays the video alone.
                if (adFreePurchased == false && !vastAdTagUrl.isNullOrBlank() && imaAdsLoader != null) {
                    it.setAdsConfiguration(
                        MediaItem.AdsConfiguration.Builder(Uri.parse(vastAdTagUrl)).build(),
                    )
                }
            }
            .build()

        val mediaSourceFactory = DefaultMediaSourceFactory(context)

        // PlayerView is passed as the ad view provider for the IMA overlay.
        if (adFreePurchased == false && imaAdsLoader != null) {
            mediaSourceFactory.setLocalAdInsertionComponents(
                AdsLoader.Provider {
                    imaAdsLoader
                },
                playerView,
            )
        }

        ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
            .apply {
                setMediaItem(mediaItem)

                // Bound before prepare(), so the loader already knows this player when media
                // preparation starts.
                imaAdsLoader?.setPlayer(this)
                playerView.player = this

                prepare()
                addListener(playerListener)
            }
    }

    var mediaSession: MediaSession? = null
    // The timestamp-based id gives a rebuilt player's session a new id; the variable is kept so
    // onDispose can release it.
    mediaSession = remember(exoPlayer) {
        MediaSession.Builder(context, exoPlayer).setId(System.currentTimeMillis().toString()).build()
    }

    // Holds the orientation from the previous composition, so a rotation is detected by comparing
    // it with the current one.
    val orientationState = remember { mutableStateOf(Configuration.ORIENTATION_UNDEFINED) }

    // Toggle fullscreen when the device is rotated while the video is playing
    LocalConfiguration.current.let { config ->
        if (orientationState.value == Configuration.ORIENTATION_UNDEFINED)
            // Seeding on first composition means no toggle fires before any rotation.
            orientationState.value = config.orientation

        // Applies only while playing and where isMidSizeScreen holds. For example, portrait to
        // landscape while not fullscreen enters fullscreen, and landscape to portrait while
        // fullscreen leaves it.
        if (exoPlayer.isPlaying && config.isMidSizeScreen()) {
            if (config.isLandscape() && !isFullScreenFlow.value && orientationState.value == Configuration.ORIENTATION_PORTRAIT)
                fullScreenBtn.callOnClick()
            else if (config.isPortrait() && isFullScreenFlow.value && orientationState.value == Configuration.ORIENTATION_LANDSCAPE)
                fullScreenBtn.callOnClick()
        }

        // Recorded after the checks so the next configuration compares against this one.
        orientationState.value = config.orientation
    }

    // Controls are hidden in picture-in-picture and return when isInPip turns false.
    playerView.setUseController(!isInPip)

    // Back first leaves fullscreen. Otherwise a playing video goes to PiP, and only a stopped or
    // paused one calls onBackPressed.
    BackHandler(enabled = true) {
        if (isFullScreenFlow.value) {
            fullScreenBtn.callOnClick()
        } else {
            if (exoPlayer.isPlaying) {
                onPipBtnClicked()
            } else {
                onBackPressed()
            }
        }
    }

    // Keyed on the loader, so it is released when this leaves composition or a different loader is
    // passed.
    DisposableEffect(imaAdsLoader) {
        onDispose {
            imaAdsLoader?.release()
        }
    }

    DisposableEffect(lifeCycleOwner, exoPlayer) {
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Logger.logger.log("DisposableEffect, onStart, initialize resources")
                // Also runs when the observer is added to an already-started lifecycle, so
                // playback begins on first display.
                exoPlayer.play()
            }

            override fun onStop(owner: LifecycleOwner) {
                Logger.logger.log("DisposableEffect, onStop, pause the player")
                exoPlayer.pause()
            }
        }

        lifeCycleOwner.lifecycle.addObserver(lifecycleObserver)

        onDispose {
            Logger.logger.log("DisposableEffect, onDispose, cleaning up resources")
            // The listener is removed before the player is released, and the session is released
            // and cleared after it.
            exoPlayer.removeListener(playerListener)
            exoPlayer.release()

            mediaSession?.release()
            mediaSession = null

            lifeCycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // The factory only configures the remembered PlayerView rather than creating a new view.
    AndroidView(modifier = modifier, factory = {
        playerView.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

            // User taps and the simulated clicks from rotation or back handling all land here,
            // keeping the state and callback in step.
            setFullscreenButtonClickListener { isFullScreen ->
                Logger.logger.log("onFullscreenButtonClick, isFullScreen: $isFullScreen")
                isFullScreenFlow.value = isFullScreen
                onFullScreenButtonClicked(isFullScreen)
            }
        }
    })
}
