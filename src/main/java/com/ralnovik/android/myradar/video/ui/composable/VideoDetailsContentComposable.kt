/*
 * Builds the video details screen: a player row, with an optional companion ad beside it, followed
 * by the video info and a companion ad below. In full screen or picture-in-picture the column
 * fills the screen without padding or scrolling and anchors content to the bottom. Otherwise it is
 * padded and scrollable. One IMA ads loader with two companion slots is created and remembered per
 * composition, and it forwards ad events and errors to the view model. The two companion view
 * containers are remembered and can move between AndroidView hosts, so each factory detaches the
 * container from its previous parent before returning it.
 */
package com.ralnovik.android.myradar.video.ui.composable

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ShareCompat
import com.ralnovik.android.myradar.video.viewmodel.VideoDetailsViewModel
import com.ralnovik.android.util.isTabletLandscape
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import androidx.media3.exoplayer.ima.ImaAdsLoader

/**
 * The context defaults to the composition's context and is used for the companion LinearLayouts,
 * the ads loader and the share chooser, so all three share one context.
 */
@Suppress("LongParameterList", "LongMethod")
@Composable
fun VideoDetailsContentComposable(
    context: Context = LocalContext.current,
    isFullScreen: Boolean,
    isInPip: Boolean,
    padding: PaddingValues,
    description: String,
    duration: String,
    playCount: String,
    publishedTimestamp: String,
    title: String,
    vastAdTagUrl: String? = null,
    videoUrl: String,
    adFreePurchased: Boolean,
    videoDetailsViewModel: VideoDetailsViewModel,
    onBackPressed: () -> Unit
) {
    Column(
        modifier = Modifier
            .let {
                // Full screen and PiP drop the scaffold padding and the scroll, so the player can
                // occupy the whole window.
                if (isFullScreen || isInPip) {
                    it.fillMaxSize()
                } else {
                    it
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(
                            state = rememberScrollState()
                        )
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = if(isFullScreen || isInPip) Arrangement.Bottom else Arrangement.Top
    ) {
        // The Int divided by a Float gives a Float of about 1.778, which is the width-to-height
        // ratio applied to the player.
        val playerAspectRatio = 16 / 9f

        // Remembered so the same view instance, already registered as the small slot's container,
        // survives recomposition; its 250 pixel height matches the 300x250 slot.
        val smallCompanionContainer = remember {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    250,
                )
            }
        }

        // The height of 90 pixels matches the 728x90 wide slot declared below.
        val wideCompanionContainer = remember {
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    90,
                )
            }
        }

        // Holds the ImaAdsLoader handed to the player. Because remember has no keys, the listeners
        // keep the vastAdTagUrl and view model captured on first composition.
        val adDisplayContainer = remember {
            with(ImaSdkFactory.getInstance()) {
                // The companion slot sizes are what the IMA SDK matches against companion
                // creatives in the ad response.
                val smallCompanionSlot = createCompanionAdSlot().apply {
                    setContainer(smallCompanionContainer)
                    setSize(300, 250)
                }

                val wideCompanionSlot = createCompanionAdSlot().apply {
                    setContainer(wideCompanionContainer)
                    setSize(728, 90)
                }

                val sdkSettings = this.createImaSdkSettings().apply {
                    // Takes the language code of the Compose current locale, for example "en", for
                    // localised ad UI.
                    language = androidx.compose.ui.text.intl.Locale.current.language
                }

                ImaAdsLoader.Builder(context)
                    .setImaSdkSettings(sdkSettings)
                    .setCompanionAdSlots(listOf(smallCompanionSlot, wideCompanionSlot))
                    .setAdEventListener(
                        AdEvent.AdEventListener { event: AdEvent -> videoDetailsViewModel.onAdEvent(event.type,vastAdTagUrl.orEmpty()) },
                    )
                    .setAdErrorListener(
                        AdErrorEvent.AdErrorListener { errorEvent -> videoDetailsViewModel.onAdError(errorEvent,vastAdTagUrl.orEmpty()) },
                    )
                    .build()
            }
        }

        // Tablet landscape moves the small companion beside the player and uses the wide companion
        // below the info.
        val isTabletLandscape = LocalConfiguration.current.isTabletLandscape()
        Row(
            modifier = Modifier
                .let {
                    if(isFullScreen || isInPip)
                        it.fillMaxSize()
                    else
                        it.fillMaxWidth()
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
        ) {
            VideoAdPlayerComposable(
                context = context,
                modifier = Modifier
                    .let {
                        // Outside full screen, weight(1f) gives the player whatever width the side
                        // companion leaves, and aspectRatio derives the height. For example, 900
                        // dp of width yields a height of about 506 dp.
                        if(isFullScreen || isInPip)
                            it.fillMaxSize()
                        else
                            it
                                .weight(1f)
                                .aspectRatio(playerAspectRatio)
                    },
                adFreePurchased = adFreePurchased,
                vastAdTagUrl = vastAdTagUrl,
                videoUrl = videoUrl,
                imaAdsLoader = adDisplayContainer,
                isInPip = isInPip,
                onBackPressed = { onBackPressed() },
                onFullScreenButtonClicked = { videoDetailsViewModel.onFullScreenButtonClicked(it) },
                onPipBtnClicked = { videoDetailsViewModel.onPipModeChanged() },
                onIsPlayingChanged = { videoDetailsViewModel.onIsPlayingChanged(it) },
            )

            // All five conditions must hold. On a phone, or in portrait, this is skipped and the
            // same small container is shown below the info instead.
            if (!adFreePurchased
                && isFullScreen.not()
                && isInPip.not()
                && isTabletLandscape
                && videoAdTagUrlIsPresent(vastAdTagUrl)
            ) {
                // 300x250 pixels are converted to dp so the host's physical size equals the
                // container's pixel size on any density.
                AndroidView(
                    factory = {
                        // The container may still be attached to a previous host view
                        val parent = smallCompanionContainer.parent as? ViewGroup
                        parent?.removeView(smallCompanionContainer)
                        smallCompanionContainer
                    },
                    modifier = Modifier
                        .padding(4.dp)
                        .size(
                            LocalDensity.current.run { 300.toDp() },
                            LocalDensity.current.run { 250.toDp() }
                        )
                )
            }
        }

        // The info and the lower companion ads exist only in the normal, non-fullscreen, non-PiP
        // layout.
        if (!isFullScreen && isInPip.not()) {
            VideoInfoComposable(
                title = title,
                publishedTimestamp = publishedTimestamp,
                playCount = playCount,
                duration = duration,
                description = description,
                onShareClicked = {
                    videoDetailsViewModel.videoUrl?.let { url ->
                        videoDetailsViewModel.onShareBtnClicked()
                        // Runs only when the view model has a videoUrl. The view model is notified
                        // first, then the chooser opens with the title as subject and the URL as
                        // text.
                        ShareCompat.IntentBuilder(context)
                            .setType("text/plain")
                            .setSubject(title)
                            .setText(url)
                            .startChooser()
                    }
                },
            )

            // The wide 728x90 companion goes below only on tablet landscape, because there the
            // small one already sits beside the player, so each container is hosted at most once
            // per layout.
            if (!adFreePurchased && videoAdTagUrlIsPresent(vastAdTagUrl)) {
                if (isTabletLandscape) {
                    // The wide container may still be attached to a previous host view, so detach it.
                    AndroidView(
                        factory = {
                            val parent = wideCompanionContainer.parent as? ViewGroup
                            parent?.removeView(wideCompanionContainer)
                            wideCompanionContainer
                        },
                    )
                } else {
                    // On phones and portrait tablets, the small companion that would otherwise sit
                    // beside the player is shown below the info.
                    AndroidView(
                        factory = {
                            val parent = smallCompanionContainer.parent as? ViewGroup
                            parent?.removeView(smallCompanionContainer)
                            smallCompanionContainer
                        },
                    )
                }
            }
        }
    }
}

/**
 * A null, empty or whitespace-only tag counts as absent, so the companion containers are not
 * shown.
 */
private fun videoAdTagUrlIsPresent(vastAdTagUrl: String?): Boolean = vastAdTagUrl.isNullOrBlank().not()
