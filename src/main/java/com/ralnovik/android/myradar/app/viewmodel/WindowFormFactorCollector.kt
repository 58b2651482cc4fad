/*
 * Decides which form factor sets the top sheet width when the window size changes. Phone landscape
 * and Unknown sizes are ignored, and while any pane is showing, the pane's own form factor is used
 * instead of the new one.
 */
package com.ralnovik.android.myradar.app.viewmodel

import com.ralnovik.android.myradar.slidein.SlideInState
import com.ralnovik.android.myradar.slidein.WindowFormFactor

import kotlinx.coroutines.flow.FlowCollector

class WindowFormFactorCollector(private val topViewConstraintsViewModel: TopViewConstraintsViewModel) :
    FlowCollector<WindowFormFactor> {
    override suspend fun emit(windowFormFactor: WindowFormFactor) {
        handleWindowFormFactor(windowFormFactor)
    }

    private fun handleWindowFormFactor(windowFormFactor: WindowFormFactor) {
        // In phone landscape the width is left as it is rather than being reset.
        if (windowFormFactor.isPhoneLandscape()) {
            return
        }

        if (windowFormFactor !is WindowFormFactor.Unknown) {
            val pane = topViewConstraintsViewModel.slideInRepository.pane
            val paneShowing = pane !is SlideInState.NoPanesShowing
            // For example, if the window reports Tablet but the showing pane carries Phone
            // portrait, the width becomes MatchParent.
            val appliedWindowSize = if (paneShowing) {
                pane.windowFormFactor
            } else {
                windowFormFactor
            }

            topViewConstraintsViewModel.updateTopSheetWidth(
                appliedWindowSize
            )
        }
    }
}
