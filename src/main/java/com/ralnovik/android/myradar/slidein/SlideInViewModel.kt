/*
 * Exposes SlideInRepository's pane and window-size flows as LiveData and mirrors its visibility
 * checks as properties. It also forwards back presses, window layout changes and size changes to
 * the repository. Each forwarded call runs in viewModelScope, so callers do not wait for it, and
 * it is cancelled when the view model is cleared.
 */
package com.ralnovik.android.myradar.slidein

import android.graphics.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.launch
import util.DimensionUtils

class SlideInViewModel(private val repository: SlideInRepository) : ViewModel() {
    val contentLiveData = repository.paneFlow.asLiveData()
    val layoutLiveData = repository.windowSizeFlow.asLiveData()

    val content: SlideInState
        get() = repository.pane

    val isShowing: Boolean
        get() = repository.isPaneVisible()

    val isExpanded: Boolean
        get() = repository.isMapLayoutVisible()

    val isFullyOpen: Boolean
        get() = repository.isSlideInVisible()

    /**
     * Returns true only when a pane is visible, which marks the back press as consumed. The close
     * runs later in a coroutine, so the return value does not wait for it.
     */
    fun onBackPressed(): Boolean {
        return when {
            repository.isPaneVisible() -> {
                viewModelScope.launch {
                    repository.closePanes(shouldForceClosePanes = true)
                }
                true
            }
            else -> {
                false
            }
        }
    }

    fun onWindowLayoutInfo(
        windowLayoutInfo: WindowLayoutInfo,
        bounds: Rect
    ) {
        // The bounds are measured in pixels and converted to dp before the repository sees them.
        val dpWidth = DimensionUtils.pxToDp(bounds.right - bounds.left)
        val dpHeight = DimensionUtils.pxToDp(bounds.bottom - bounds.top)

        viewModelScope.launch {
            // Only the first display feature is inspected. A folding feature that matches none of
            // the three checks causes no repository call, while a non-folding feature or an empty
            // list goes to onNoDisplayFeatures.
            val displayFeature = windowLayoutInfo.displayFeatures.getOrNull(0)

            if (displayFeature is FoldingFeature) {
                if (displayFeature.isTabletopPosture()) {
                    repository.onTableTopMode()
                } else if (displayFeature.isBookPosture()) {
                    repository.onBookMode()
                } else if (displayFeature.isFlatState()) {
                    //Flat mode
                    repository.onFlatMode(dpWidth, dpHeight)
                }
            } else {
                repository.onNoDisplayFeatures(dpWidth, dpHeight)
            }
        }
    }

    fun onWindowSizeChanged(dpWidth: Int, dpHeight: Int) {
        viewModelScope.launch {
            repository.onWindowSizeChanged(dpWidth, dpHeight)
        }
    }

    fun openNotificationPreferencesScreen() {
        viewModelScope.launch {
            repository.openNotificationPreferencesScreen()
        }
    }
}
