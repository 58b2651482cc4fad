/*
 * Keeps the map screen's slide-in pane state and pushes every change to observers through two
 * StateFlows: one for the pane and one for the window form factor. The pane, window size and fold
 * posture are mutable fields that the suspend handlers change, always assigning `pane` before
 * emitting it. Posture handlers set `layoutMode` before recomputing the size and closing panes, so
 * the rebuilt pane already carries the new posture. Tap handlers toggle a pane by force-closing it
 * when one is open.
 */
package com.ralnovik.android.myradar.slidein

import android.content.Context
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger

class SlideInRepository(private val context: Context) {

    var windowSize: WindowFormFactor = context.getWindowFormFactor()
        private set
    private var layoutMode: FoldablePosture = FoldablePosture.None

    /**
     * Starts with no pane, built from the form factor read from the context and the `None`
     * posture.
     */
    var pane: SlideInState = SlideInState.NoPanesShowing(windowSize, layoutMode)
        private set

    private val mutablePaneFlow: MutableStateFlow<SlideInState> = MutableStateFlow(pane)
    val paneFlow: StateFlow<SlideInState> = mutablePaneFlow.asStateFlow()

    private val mutableWindowSizeFlow: MutableStateFlow<WindowFormFactor> = MutableStateFlow(windowSize)
    val windowSizeFlow: StateFlow<WindowFormFactor> = mutableWindowSizeFlow.asStateFlow()

    suspend fun closePanes(shouldForceClosePanes: Boolean) {
        Logger.instance.log("closePanes")
        // A non-forced close leaves an open pane in place; forced closes come from the toggle
        // handlers.
        if (pane.isPaneOpen() && !shouldForceClosePanes) {
            return
        }
        pane = SlideInState.NoPanesShowing(windowSize, layoutMode)
        mutablePaneFlow.emit(pane)
        // In a half-opened posture, closing is followed by that posture's default pane, so
        // observers get `NoPanesShowing` and then, on a tablet, the default pane.
        when (layoutMode) {
            is FoldablePosture.BookMode -> onBookMode()
            is FoldablePosture.Tabletop -> onTableTopMode()
            FoldablePosture.Flat,
            FoldablePosture.None -> Unit
        }
    }

    /**
     * For Tabletop, false only when a bottom pane shows `VideoPortal`; otherwise true, even with
     * no pane.
     */
    fun isPaneVisible(): Boolean = when (layoutMode) {
        is FoldablePosture.Tabletop -> {
            when {
                (pane !is SlideInState.BottomPaneShowing) -> { true }
                (pane as SlideInState.BottomPaneShowing).paneType is SlideInContent.VideoPortal -> { false }
                else -> { true }
            }
        }
        is FoldablePosture.BookMode -> {
            // In BookMode a tablet hides only a left `WeatherLayers` pane; a non-tablet counts
            // only left or right panes as visible.
            when {
                (windowSize !is WindowFormFactor.Tablet) -> { pane is SlideInState.RightPaneShowing || pane is SlideInState.LeftPaneShowing }
                (pane !is SlideInState.LeftPaneShowing) -> { true }
                (pane as SlideInState.LeftPaneShowing).paneType is SlideInContent.WeatherLayers -> { false }
                else -> { true }
            }
        }
        else -> { pane is SlideInState.RightPaneShowing || pane is SlideInState.LeftPaneShowing }
    }

    fun isMapLayoutVisible(): Boolean = layoutMode.isHalfOpened()

    fun isSlideInVisible(): Boolean = layoutMode.isFoldable()

    suspend fun onBookMode() {
        Logger.instance.log("onBookMode")
        // Postures are applied only to tablets; phones and `Unknown` keep their current posture
        // and pane.
        if (windowSize !is WindowFormFactor.Tablet) {
            Logger.instance.log("Do not handle book mode since the window app size is $windowSize")
            return
        }
        layoutMode = FoldablePosture.BookMode
        if (windowSize is WindowFormFactor.Phone) return
        pane = SlideInState.LeftPaneShowing(windowSize, SlideInContent.WeatherLayers, layoutMode)
        mutablePaneFlow.emit(pane)
    }

    suspend fun onDisplayAirportInfo() {
        Logger.instance.log("onDisplayAirportInfo")
        // Airport info never replaces an existing pane. It is also skipped on a phone in a
        // half-opened posture, in phone landscape, and for an unknown form factor.
        if (pane !is SlideInState.NoPanesShowing) return
        if (windowSize is WindowFormFactor.Phone && layoutMode.isHalfOpened()) return
        if (windowSize.isPhoneLandscape()) return
        if (windowSize is WindowFormFactor.Unknown) return

        Logger.instance.log("onDisplayAirportInfo - display pane")
        pane = SlideInState.BottomPaneShowing(windowSize, SlideInContent.AirportInfo, layoutMode)
        mutablePaneFlow.emit(pane)
    }

    suspend fun onDisplayDetailsForGraphic(detailMapItem: TectonicMapItem.ContentMapItem, isFromNotification: Boolean) {
        Logger.instance.log("onDisplayDetailsForGraphic, isFromNotification: $isFromNotification")
        // Replaces whatever pane is open; phones put details on the left, all other form factors
        // on the right.
        pane = when (windowSize) {
            is WindowFormFactor.Phone -> SlideInState.LeftPaneShowing(windowSize, SlideInContent.Details(detailMapItem, isFromNotification), layoutMode)
            else -> SlideInState.RightPaneShowing(windowSize, SlideInContent.Details(detailMapItem, isFromNotification), layoutMode)
        }
        mutablePaneFlow.emit(pane)
    }

    suspend fun onFlatMode(width: Int, height: Int) {
        Logger.instance.log("onFlatMode")
        if (windowSize !is WindowFormFactor.Tablet) {
            Logger.instance.log("Do not handle flat mode since the window app size is $windowSize")
            return
        }
        // The posture is set first so that `onWindowSizeChanged` rebuilds the pane with `Flat`.
        // The non-forced close then clears only a pane that `isPaneOpen()` does not report as
        // open.
        layoutMode = FoldablePosture.Flat
        onWindowSizeChanged(width, height)
        closePanes(false)
    }

    suspend fun onMapTypesTapped() {
        Logger.instance.log("onMapTypesTapped")
        if (pane.isPaneOpen()) {
            closePanes(true)
        } else {
            // Map types always open on the left, whatever the form factor.
            pane = SlideInState.LeftPaneShowing(windowSize, SlideInContent.MapTypes, layoutMode)
            mutablePaneFlow.emit(pane)
        }
    }

    suspend fun onNoDisplayFeatures(width: Int, height: Int) {
        Logger.instance.log("onNoDisplayFeatures")
        // Runs for any form factor, unlike the flat, book and tabletop handlers, which require a
        // tablet.
        layoutMode = FoldablePosture.None
        onWindowSizeChanged(width, height)
        closePanes(false)
    }

    suspend fun onSettingsTapped() {
        Logger.instance.log("onSettingsTapped")
        if (pane.isPaneOpen()) {
            Logger.instance.log("onSettingsTapped - close panes")
            closePanes(true)
        } else {
            Logger.instance.log("onSettingsTapped - emit event")
            // Phones put settings on the left; tablets and unknown sizes use the right.
            pane = when (windowSize) {
                is WindowFormFactor.Phone -> SlideInState.LeftPaneShowing(windowSize, SlideInContent.Settings, layoutMode)
                else -> SlideInState.RightPaneShowing(windowSize, SlideInContent.Settings, layoutMode)
            }
            mutablePaneFlow.emit(pane)
        }
    }

    suspend fun onTableTopMode() {
        Logger.instance.log("onTableTopMode")
        if (windowSize !is WindowFormFactor.Tablet) {
            Logger.instance.log("Do not handle tabletop mode since the window app size is $windowSize")
            return
        }
        layoutMode = FoldablePosture.Tabletop
        // Entering tabletop replaces any open pane with the bottom `VideoPortal` pane.
        pane = SlideInState.BottomPaneShowing(windowSize, SlideInContent.VideoPortal, layoutMode)
        mutablePaneFlow.emit(pane)
    }

    suspend fun onWeatherLayersTapped() {
        Logger.instance.log("onWeatherLayersTapped")
        if (pane.isPaneOpen()) {
            closePanes(true)
        } else {
            pane = SlideInState.LeftPaneShowing(windowSize, SlideInContent.WeatherLayers, layoutMode)
            mutablePaneFlow.emit(pane)
        }
    }

    suspend fun onWindowSizeChanged(width: Int, height: Int) {
        Logger.instance.log("onWindowSizeChanged")
        // The new size is emitted before the posture and pane are recomputed, so `windowSizeFlow`
        // collectors can see it while `paneFlow` still holds the old pane.
        windowSize = WindowFormFactor.forDimensions(width, height)
        mutableWindowSizeFlow.emit(windowSize)
        // A half-opened posture is re-derived from orientation. A phone in portrait maps to
        // Tabletop and in landscape to BookMode; a tablet is the reverse. An `Unknown` size keeps
        // the current posture.
        if (layoutMode.isHalfOpened()) {
            layoutMode = when (windowSize) {
                is WindowFormFactor.Phone -> {
                    // The cast is needed because `windowSize` is a mutable property, which Kotlin
                    // does not smart-cast inside the `when` branch.
                    if ((windowSize as WindowFormFactor.Phone).screenOrientation is Orientation.Portrait) {
                        FoldablePosture.Tabletop
                    } else {
                        FoldablePosture.BookMode
                    }
                }
                is WindowFormFactor.Tablet -> {
                    if ((windowSize as WindowFormFactor.Tablet).screenOrientation is Orientation.Portrait) {
                        FoldablePosture.BookMode
                    } else {
                        FoldablePosture.Tabletop
                    }
                }
                is WindowFormFactor.Unknown -> layoutMode
            }
        }
        // Phone landscape and unknown sizes always drop the pane. Half-opened postures get a
        // default pane. Otherwise the current pane type is kept and only its size and posture are
        // refreshed.
        pane = when {
            windowSize.isPhoneLandscape() -> SlideInState.NoPanesShowing(windowSize, layoutMode)
            windowSize is WindowFormFactor.Unknown -> SlideInState.NoPanesShowing(windowSize, layoutMode)
            layoutMode.isHalfOpened() -> {
                // Example: a half-opened tablet turned to portrait becomes BookMode above and gets
                // the left `WeatherLayers` pane; turned to landscape, it becomes Tabletop with the
                // bottom `VideoPortal`.
                when {
                    (windowSize.isTabletLandscape() || windowSize.isPhonePortrait()) -> {
                        // Action for changing to tabletop mode / phone portrait.
                        SlideInState.BottomPaneShowing(windowSize, SlideInContent.VideoPortal, layoutMode)
                    }
                    windowSize.isTabletPortrait() -> {
                        // Action for changing to book mode.
                        SlideInState.LeftPaneShowing(windowSize, SlideInContent.WeatherLayers, layoutMode)
                    }
                    else -> {
                        // Reached for phone landscape, or a tablet or phone that matches neither
                        // orientation check.
                        SlideInState.NoPanesShowing(windowSize, layoutMode)
                    }
                }
            }
            else -> {
                // Rebuilds each pane variant with the same content, so a size change keeps open
                // details, settings or layers.
                when (pane) {
                    is SlideInState.BottomPaneShowing -> {
                        SlideInState.BottomPaneShowing(windowSize, (pane as SlideInState.BottomPaneShowing).paneType, layoutMode)
                    }
                    is SlideInState.LeftPaneShowing -> {
                        SlideInState.LeftPaneShowing(windowSize, (pane as SlideInState.LeftPaneShowing).paneType, layoutMode)
                    }
                    is SlideInState.NoPanesShowing -> {
                        SlideInState.NoPanesShowing(windowSize, layoutMode)
                    }
                    is SlideInState.RightPaneShowing -> {
                        SlideInState.RightPaneShowing(windowSize, (pane as SlideInState.RightPaneShowing).paneType, layoutMode)
                    }
                }
            }
        }
        // Emitted even when nothing changed. `StateFlow` only notifies collectors when the new
        // value is not equal to the current one.
        mutablePaneFlow.emit(pane)
    }

    suspend fun openNotificationPreferencesScreen() {
        Logger.instance.log("openNotificationPreferencesScreen")
        // Opens without checking for an open pane and replaces it; phones use the left side, all
        // other form factors the right.
        pane = when (windowSize) {
            is WindowFormFactor.Phone -> SlideInState.LeftPaneShowing(windowSize, SlideInContent.Notifications, layoutMode)
            else -> SlideInState.RightPaneShowing(windowSize, SlideInContent.Notifications, layoutMode)
        }
        mutablePaneFlow.emit(pane)
    }
}
