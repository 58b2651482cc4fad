/*
 * Keeps the top view's height and width as LiveData for the UI to observe. On construction it
 * starts two collectors in viewModelScope, one on the repository's pane flow and one on its window
 * size flow, and both feed updateTopSheetWidth. Height comes from measured layout via
 * onLayoutCoordinates, or is reset to standardTopViewHeight by onRouteCastClosed. Every change is
 * delivered with postValue, so observers see it asynchronously on the main thread.
 */
package com.ralnovik.android.myradar.app.viewmodel

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.myradar.slidein.WindowFormFactor

import kotlinx.coroutines.launch

import timber.log.Timber

import util.DimensionUtils

class TopViewConstraintsViewModel(val slideInRepository: SlideInRepository) : ViewModel() {
    val standardTopViewHeight = DimensionUtils.dpToPx(180)

    private val mutableTopViewHeight = MutableLiveData<Int>()
    val topViewHeight: LiveData<Int>
        get() = mutableTopViewHeight

    private val mutableTopViewWidth = MutableLiveData<TopViewWidth>()
    val topViewWidth: LiveData<TopViewWidth>
        get() = mutableTopViewWidth

    init {
        viewModelScope.launch {
            // Each SlideInState is forwarded to SlideInCollector until viewModelScope is cancelled
            // when the view model is cleared.
            slideInRepository.paneFlow.collect(SlideInCollector(this@TopViewConstraintsViewModel))
        }

        // A separate launch lets both flows be collected at the same time, and whichever calls
        // updateTopSheetWidth last sets the width.
        viewModelScope.launch {
            slideInRepository.windowSizeFlow.collect(WindowFormFactorCollector(this@TopViewConstraintsViewModel))
        }
    }

    fun updateTopSheetWidth(windowFormFactor: WindowFormFactor) {
        Timber.d("handleTopSheetWidth, windowFormFactor: $windowFormFactor")

        val newTopViewWidth =
            if (windowFormFactor is WindowFormFactor.Tablet) {
                TopViewWidth.WrapContent
            } else {
                TopViewWidth.MatchParent
            }

        // Posts only when the width type changes; Tablet maps to WrapContent, every other form
        // factor to MatchParent.
        if (mutableTopViewWidth.value != newTopViewWidth) {
            Timber.d("handleTopSheetWidth, applying topViewWidth: $newTopViewWidth")
            mutableTopViewWidth.postValue(
                newTopViewWidth
            )
        }
    }

    /**
     * Update top view height from the measured layout size.
     */
    fun onLayoutCoordinates(layoutCoordinates: LayoutCoordinates) {
        val size = layoutCoordinates.size
        Timber.d("onLayoutCoordinates, size: $size")

        // The measured height gets a 30 dp margin added before it is compared and posted.
        val wantedHeight = size.height + DimensionUtils.dpToPx(30)
        // With no value yet, let is skipped, so the first measurement always posts, and later
        // layout passes of the same size post nothing.
        mutableTopViewHeight.value?.let {
            if (it == wantedHeight) {
                return
            }
        }

        Timber.d("onLayoutCoordinates, emitting new value: $wantedHeight")
        mutableTopViewHeight.postValue(wantedHeight)
    }

    fun onRouteCastClosed() {
        Timber.d(
            "onRouteCastClosed, emitting standardTopViewHeight $standardTopViewHeight"
        )
        // This is posted even when the height already equals the standard value.
        mutableTopViewHeight.postValue(standardTopViewHeight)
    }
}
