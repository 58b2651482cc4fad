package com.ralnovik.android.myradar.app.viewmodel

import com.ralnovik.android.myradar.slidein.Orientation
import com.ralnovik.android.myradar.slidein.SlideInState
import com.ralnovik.android.myradar.slidein.WindowFormFactor

import kotlinx.coroutines.flow.FlowCollector

class SlideInCollector(private val topViewConstraintsViewModel: TopViewConstraintsViewModel) :
    FlowCollector<SlideInState> {
    override suspend fun emit(value: SlideInState) {
        handleSlideInState(value)
    }

    private fun handleSlideInState(slideInState: SlideInState) {
        val isFolded = slideInState.isFoldedInTabletLandscapeOrPhonePortrait()
        val isSlideInVisible = topViewConstraintsViewModel.slideInRepository.isSlideInVisible()
        val isSidePaneShowing =
            isSlideInVisible && ((slideInState is SlideInState.LeftPaneShowing) || (slideInState is SlideInState.RightPaneShowing))

        // Whenever the window is folded in a phone-portrait or tablet-landscape layout, or a side
        // pane is visible, the width is forced to portrait phone, which gives MatchParent.
        // Otherwise the state's own form factor applies.
        val windowFormFactor =
            if (!isFolded && !isSidePaneShowing) {
                slideInState.windowFormFactor
            } else {
                WindowFormFactor.Phone(Orientation.Portrait)
            }

        topViewConstraintsViewModel.updateTopSheetWidth(windowFormFactor)
    }
}
