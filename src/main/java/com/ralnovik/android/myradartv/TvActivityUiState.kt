/*
 * Immutable snapshot of the TV screen's UI flags. Every field has a default, so
 * TvActivityUiState() is a starting state and changes are made through copy(). The nullable tip
 * and focus fields represent no tip and no focus request.
 */
package com.ralnovik.android.myradartv

data class TvActivityUiState(
    val name: String? = null,
    val showHideSettings: Boolean = false,
    val legendViewVisible: Boolean = false,
    val reticleVisible: Boolean = false,
    val visibleTip: TipController.TipMessage? = null,
    val showVideo: Boolean = false,
    val streamPlaying: Boolean = false,
    val showTopMenu: Boolean = false,
    val dimRadar: Boolean = false,
    val embiggenVideo: Boolean = false,
    val showActiveStreamsList: Boolean = false,
    val requestFocus: RequestFocusView? = null,
    val showWelcomeWizard: Boolean = false,
    val showLiveStreamIcons: Boolean = false,
    val radarPaused: Boolean = false,
    val videoThumbPosition: VideoThumbPosition = VideoThumbPosition.BOTTOM_RIGHT_ON_TOP_OF_TIP,
    val mediaControllerShow: Int = 0,
    val zoomTipVisible: Boolean = false
)
