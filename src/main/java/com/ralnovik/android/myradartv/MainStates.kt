/*
 * Defines one fixed TvActivityUiState per activity Mode and looks it up by mode through getState.
 * Each state is built from named arguments, so any field it leaves out keeps the default that
 * TvActivityUiState declares. Because the states live in an object, a given mode always yields the
 * same shared instance. FunctionObserver wraps a plain function as a LiveData Observer whose
 * equality follows that function.
 */
package com.ralnovik.android.myradartv

import androidx.lifecycle.Observer
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradartv.MyRadarTvActivity.Mode
import com.ralnovik.android.myradartv.TipController.TipMessage
import kotlin.jvm.internal.FunctionAdapter

object MainStates {

    /**
     * Pauses the radar and enlarges the video while focus goes to the live stream list, with the
     * thumbnail at the bottom right.
     */
    val browseStreamsState = TvActivityUiState(
        name = "BROWSE_STREAMS_STATE",
        showLiveStreamIcons = true,
        requestFocus = RequestFocusView.LIVE_STREAM_LIST,
        radarPaused = true,
        embiggenVideo = true,
        videoThumbPosition = VideoThumbPosition.BOTTOM_RIGHT
    )

    /**
     * Unlike browseStreamsState, this shows and plays the video but sets no focus request, radar
     * pause or enlargement; only the thumbnail corner is shared.
     */
    val browseStreamsWithPreviewThumbState = TvActivityUiState(
        name = "BROWSE_STREAMS_WITH_PREVIEW_THUMB_STATE",
        showVideo = true,
        streamPlaying = true,
        videoThumbPosition = VideoThumbPosition.BOTTOM_RIGHT
    )

    /**
     * Matches playingFeaturedStreamState field for field except embiggenVideo, which only this
     * state sets; both focus the media controller with the same mediaControllerShow value.
     */
    val playingLiveStreamState = TvActivityUiState(
        name = "PLAYING_LIVE_STREAM_STATE",
        showVideo = true,
        streamPlaying = true,
        embiggenVideo = true,
        showActiveStreamsList = true,
        requestFocus = RequestFocusView.MEDIA_CONTROLLER,
        mediaControllerShow = 5_000
    )

    val topMenuState = TvActivityUiState(
        name = "TOP_MENU_STATE",
        showTopMenu = true,
        dimRadar = true,
        requestFocus = RequestFocusView.TOP_MENU
    )

    val playingFeaturedStreamState = TvActivityUiState(
        name = "PLAYING_FEATURED_STREAM_STATE",
        showVideo = true,
        streamPlaying = true,
        showActiveStreamsList = true,
        requestFocus = RequestFocusView.MEDIA_CONTROLLER,
        mediaControllerShow = 5_000
    )

    val radarState = TvActivityUiState(
        name = "RADAR_STATE",
        legendViewVisible = true,
    )

    /**
     * copy keeps legendViewVisible from radarState; only the name and the zoom tip differ.
     */
    val radarZoomingState = radarState.copy(
        name = "RADAR_ZOOMING_STATE",
        zoomTipVisible = true
    )

    val featuringStreamState = TvActivityUiState(
        name = "FEATURING_STREAM_STATE",
        visibleTip = TipMessage(StringRes.featuringStreamTip),
        showVideo = true,
        streamPlaying = true
    )

    val settingsMenuState = TvActivityUiState(
        name = "SETTINGS_MENU_STATE",
        showHideSettings = true,
        requestFocus = RequestFocusView.SETTINGS_MENU
    )

    val showWelcomeWizardState = TvActivityUiState(
        name = "SHOW_WELCOME_WIZARD_STATE",
        showWelcomeWizard = true
    )

    val pickingHomeLocationState = TvActivityUiState(
        name = "PICKING_HOME_LOCATION_STATE",
        reticleVisible = true,
        visibleTip = TipMessage(StringRes.pickingHomeLocationTip)
    )

    fun getState(mode: Mode) = mapModeToState(mode)

    /**
     * The when has no else branch, so it compiles only while every Mode constant is listed; a new
     * mode needs its state added here.
     */
    private fun mapModeToState(mode: Mode) = when (mode) {
        Mode.WELCOME_WIZARD -> showWelcomeWizardState
        Mode.PICKING_HOME_LOCATION -> pickingHomeLocationState
        Mode.RADAR -> radarState
        Mode.RADAR_ZOOMING -> radarZoomingState
        Mode.RADAR_FEATURING_STREAM -> featuringStreamState
        Mode.PLAYING_FEATURED_STREAM -> playingFeaturedStreamState
        Mode.TOP_MENU -> topMenuState
        Mode.SETTINGS_MENU -> settingsMenuState
        Mode.BROWSE_STREAMS -> browseStreamsState
        Mode.BROWSE_STREAMS_WITH_PREVIEW_THUMB -> browseStreamsWithPreviewThumbState
        Mode.PLAYING_LIVE_STREAM -> playingLiveStreamState
    }

    // Observer backed by a function value; equality follows the wrapped function
    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate() = function

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        /**
         * Accepts any Observer that also implements FunctionAdapter, not only FunctionObserver, so
         * a fresh wrapper around the same function value matches a registered one in equals-based
         * lookups.
         */
        override fun equals(other: Any?) =
            other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

        /**
         * Hashes the delegate so the hash agrees with equals above.
         */
        override fun hashCode() = functionDelegate.hashCode()
    }
}
