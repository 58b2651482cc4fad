/*
 * Picks what the video details screen shows from a VideoState: Idle shows the error view,
 * Unavailable shows the loading view, and Loaded shows the content built from the loaded video.
 * The same state also sets the top bar title. The full-screen and picture-in-picture flags both
 * hide the bar and are passed on to the content. The scaffold's padding is forwarded to whichever
 * body is shown.
 */
package com.ralnovik.android.myradar.video.ui.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralnovik.android.myradar.common.ui.DetailsTopBarComposable
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.video.model.VideoState
import com.ralnovik.android.myradar.video.viewmodel.VideoDetailsViewModel
import com.ralnovik.android.myradarpro.R.string as StringResources

@Composable
fun VideoDetailsScaffoldComposable(
    isFullScreen: Boolean,
    isInPip: Boolean,
    videoDetailsState: VideoState,
    videoDetailsViewModel: VideoDetailsViewModel,
    onBackPressed: () -> Unit,
) {
    Scaffold(
        topBar = {
            // The top bar is hidden in full screen and picture-in-picture
            if (!isFullScreen && !isInPip) {
                DetailsTopBarComposable(
                    title = when (videoDetailsState) {
                        VideoState.Idle -> stringResource(StringResources.errorTitle)
                        VideoState.Unavailable -> stringResource(StringResources.loading)
                        is VideoState.Loaded -> videoDetailsState.videoDetails.video?.category?.name.orEmpty()
                    },
                    onBackPressed = { onBackPressed() },
                )
            }
        },
        contentColor = MyRadarTheme.colorScheme.onBackground,
        content = { paddingValues: PaddingValues ->
            when (videoDetailsState) {
                VideoState.Idle -> VideoDetailsErrorComposable(paddingValues)

                VideoState.Unavailable -> VideoDetailsLoadingComposable(paddingValues)

                is VideoState.Loaded -> {
                    // The video may be null, so each field falls back to an empty string through
                    // orEmpty and the content still renders.
                    val videoDetails = videoDetailsState.videoDetails.video
                    VideoDetailsContentComposable(
                        description = videoDetails?.description.orEmpty(),
                        duration = videoDetails?.formattedDuration.orEmpty(),
                        playCount = videoDetails?.formattedPlayCount.orEmpty(),
                        publishedTimestamp = videoDetails?.formattedPublishedAt.orEmpty(),
                        title = videoDetails?.title.orEmpty(),
                        vastAdTagUrl = videoDetailsState.videoUrl,
                        videoUrl = videoDetails?.hlsUrl.orEmpty(),
                        videoDetailsViewModel = videoDetailsViewModel,
                        adFreePurchased = videoDetailsViewModel.isAdFree(),
                        isFullScreen = isFullScreen,
                        isInPip = isInPip,
                        padding = paddingValues,
                        onBackPressed = { onBackPressed() },
                    )
                }
            }
        },
    )
}
