/*
 * Puts an activity's toolbar, message banner and location popup into Compose views inside a
 * ConstraintLayout, driven by three view models scoped to the activity. Construction starts a
 * coroutine that, once the activity reaches CREATED, looks up the root layout, sets the toolbar
 * and popup content and starts watching commute selection; the hidden-state observer is registered
 * directly in init. A selected commute becomes a banner, dismissing that banner clears the
 * selection, and the hidden flag swaps toolbar margins with an animated transition. The size
 * observer reads rootContainer, which is assigned only inside the coroutine.
 */
package com.ralnovik.android.myradar.toolbar

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.toolbar.ui.LocationPopup
import com.ralnovik.android.myradar.toolbar.ui.MainToolbar
import com.ralnovik.android.myradar.toolbar.ui.MessageBanner
import com.ralnovik.android.myradar.toolbar.ui.MyDrivesCommuteBanner
import com.ralnovik.android.myradar.toolbar.ui.NetworkErrorBannerComposable
import com.ralnovik.android.myradar.toolbar.ui.PerStationInfoBannerComposable
import com.ralnovik.android.myradar.toolbar.viewmodel.MessageBannerViewModel
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import app.flow.CommuteState
import kotlinx.coroutines.launch
import com.ralnovik.android.myradar.toolbar.model.MessageBanner
import state.ToolbarButtonState
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import android.transition.TransitionManager
import util.DimensionUtils

internal class ToolbarModule(private val activity: AppCompatActivity) {
    /**
     * Obtained through activity.viewModels(), so these are the activity-scoped instances, shared
     * with anything else in the activity that requests the same types.
     */
    private val toolbarViewModel: ToolbarViewModel by activity.viewModels()
    private val messageBannerViewModel: MessageBannerViewModel by activity.viewModels()
    private val arityViewModel: ArityViewModel by activity.viewModels()

    private lateinit var rootContainer: ConstraintLayout
    /**
     * 16 dp converted to pixels the first time the visible constraints are built.
     */
    private val toolbarMargin by lazy { DimensionUtils.dpToPx(16) }

    init {
        activity.lifecycleScope.launch {
            // The block runs when the activity reaches CREATED and is cancelled when it drops
            // below that state.
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Set here before any constraint set is built, because both constraint builders
                // clone this layout.
                this@ToolbarModule.rootContainer = activity.findViewById(ResourceIds.rootContainer)
                initToolbar()
                initPopup()
                observeCommuteDisplayState()
            }
        }

        observeToolbarSizeState()
    }

    @Composable
    private fun MessageBanner.MessageBannerComposable(onBannerDismissed: () -> Unit) {
        when (this) {
            is MessageBanner.Message -> {
                // backgroundColor and textColor go through Compose's Color constructor as packed
                // ARGB values.
                MessageBanner(
                    message = message,
                    contentUrl = contentUrl,
                    backgroundColor = Color(backgroundColor),
                    foregroundColor = Color(textColor),
                    onCloseClicked = { onBannerDismissed() }
                )
            }
            is MessageBanner.MyDrivesCommute -> MyDrivesCommuteBanner(
                banner = this,
                onCloseClicked = { onBannerDismissed() }
            )
            MessageBanner.PerStationInfo -> PerStationInfoBannerComposable(onCloseClicked = { onBannerDismissed() })
            MessageBanner.NetworkError -> NetworkErrorBannerComposable(onCloseClicked = { onBannerDismissed() })
            MessageBanner.Hidden -> Unit // NoOp
        }
    }

    private fun initPopup() {
        val composePopupView = activity.findViewById<ComposeView>(ResourceIds.popupComposeView)

        composePopupView.setContent {
            // Starts as Idle, so the popup stays out of composition until the view model emits.
            val toolbarPopupState by toolbarViewModel.toolbarState().observeAsState(ToolbarButtonState.Idle)

            MyRadarTheme {
                // Idle removes the popup from composition. Active keeps it composed with the
                // labels hidden; Pending shows them.
                if (toolbarPopupState !is ToolbarButtonState.Idle)
                    LocationPopup(
                        toolbarPopupState is ToolbarButtonState.Pending,
                        toolbarViewModel::buttonPressed
                    )
            }
        }
    }

    private fun initToolbar() {
        val composeToolbarView = activity.findViewById<ComposeView>(ResourceIds.toolbarComposeView)
        // Data no older than five minutes (in milliseconds) counts as live
        val liveState = toolbarViewModel.fetchLiveVideoStatePeriodically(300000L)

        composeToolbarView.setContent {
            // These are the values used until LiveData emits: no banner, no button states, not
            // live. The view model's hidden state only docks the toolbar (observeToolbarSizeState).
            val banner by messageBannerViewModel.bannerState.observeAsState(MessageBanner.Hidden)
            val toolbarBtnsEnabledState by toolbarViewModel.pages.observeAsState(emptyMap())
            val isLive by liveState.observeAsState(false)

            MyRadarTheme {
                Column(Modifier.fillMaxWidth()) {
                    // The close callback reads bannerState.value at click time rather than the
                    // captured banner, so the check sees whichever banner is current.
                    banner.MessageBannerComposable(onBannerDismissed = {
                        if (messageBannerViewModel.bannerState.value is MessageBanner.MyDrivesCommute) {
                            // Clearing the selection makes the commute observer receive a state
                            // other than CommuteSelected, which it ignores, so the banner is not
                            // shown again.
                            arityViewModel.clearSelection()
                        }
                        messageBannerViewModel.dismissBanner()
                    })

                    // Only plain Message banners reach the toolbar; any other variant, including
                    // Hidden, passes null.
                    MainToolbar(
                        banner = banner as? MessageBanner.Message,
                        toolbarBtnsEnabledState,
                        isLive,
                        onBtnClicked = toolbarViewModel::buttonPressed
                    )
                }
            }
        }
    }

    private fun createHiddenConstraints() = ConstraintSet().apply {
        // Cloning copies the current constraints of every child, so only the three toolbar margins
        // below differ from the live layout.
        clone(rootContainer)
        // Zero margins dock the toolbar flush to the left, right and bottom edges, in contrast to
        // the 16 dp inset of the visible set.
        setMargin(ResourceIds.toolbarComposeView, ConstraintSet.LEFT, 0)
        setMargin(ResourceIds.toolbarComposeView, ConstraintSet.RIGHT, 0)
        setMargin(ResourceIds.toolbarComposeView, ConstraintSet.BOTTOM, 0)
    }

    private fun createVisibleConstraints() = ConstraintSet().apply {
        clone(rootContainer)
        setMargin(ResourceIds.toolbarComposeView, ConstraintSet.LEFT, toolbarMargin)
        setMargin(ResourceIds.toolbarComposeView, ConstraintSet.RIGHT, toolbarMargin)
        setMargin(ResourceIds.toolbarComposeView, ConstraintSet.BOTTOM, toolbarMargin)
    }

    private fun observeCommuteDisplayState() {
        arityViewModel.selection.observe(activity) {
            // Only CommuteSelected shows a banner; other states leave the current banner in place
            // for dismissBanner to remove.
            when (it) {
                is CommuteState.CommuteSelected -> messageBannerViewModel.showBanner(MessageBanner.MyDrivesCommute(it.myDrivesCommute))
                else -> Unit
            }
        }
    }

    private fun observeToolbarSizeState() {
        toolbarViewModel.toolbarHiddenLive().observe(activity) { hidden ->
            val constraints = if (!hidden) createVisibleConstraints() else createHiddenConstraints()
            // Must be called before applyTo so the margin change animates instead of jumping.
            TransitionManager.beginDelayedTransition(rootContainer)
            constraints.applyTo(rootContainer)
        }
    }
}
