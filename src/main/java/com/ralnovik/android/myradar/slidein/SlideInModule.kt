package com.ralnovik.android.myradar.slidein

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.WindowMetricsCalculator
import com.ralnovik.android.myradar.aviation.ui.AirportInfoFragment
import com.ralnovik.android.myradar.details.ui.fragment.DetailsFragment
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragment
import com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragment
import com.ralnovik.android.myradar.video.ui.fragment.VideoGalleryFragment
import com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel
import com.ralnovik.android.tectonic.android.TectonicMapSurfaceView
import com.ralnovik.android.util.childViewList
import kotlinx.coroutines.flow.debounce
import logging.Logger
import com.ralnovik.android.myradarpro.R.id as ResourceIds

/**
 * Hosts one slide-in fragment at a time in the left, right or bottom pane, and moves the panes,
 * map and bottom bar with ConstraintSets. Views are looked up only in the activity's onCreate, so
 * nothing that touches them may run before that.
 */
class SlideInModule(private val appCompatActivity: AppCompatActivity) {

    /**
     * Scoped to the activity, so these view models outlive configuration changes and are the same
     * instances for every call here.
     */
    private val slideInViewModel by appCompatActivity.viewModels<SlideInViewModel>()
    private val detailScreenViewModel by appCompatActivity.viewModels<DetailScreenViewModel>()
    private val videoGalleryViewModel by appCompatActivity.viewModels<VideoGalleryViewModel>()
    private lateinit var rootContainer: ConstraintLayout
    private lateinit var mainContainer: TectonicMapSurfaceView
    private lateinit var leftPane: FrameLayout
    private lateinit var rightPane: FrameLayout
    private lateinit var bottomPane: FrameLayout
    /**
     * The one fragment currently added by this class; null when no pane content is shown.
     */
    private var currentFragment: Fragment? = null
    /**
     * Fold rect within rootContainer, or null when there is no fold or it has no visible rect.
     */
    private var foldingFeatureBounds: Rect? = null
    private val lifecycleObserver = SlideInLifecycleObserver()
    private lateinit var foldingFeatureView: View

    init {
        appCompatActivity.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Returns whether back was handled. The video gallery always reports true after its view model
     * takes the event; every other case uses the slide-in view model's answer.
     */
    fun handleBackPressed() = when (currentFragment) {
        is VideoGalleryFragment -> videoGalleryViewModel.onBackEvent().let { true }
        else -> slideInViewModel.onBackPressed()
    }

    /**
     * A ViewGroup's own touch listener runs only when none of its children handled the event.
     * Returning true keeps those leftover touches in the pane instead of letting them fall through
     * to the map beneath.
     */
    private fun consumeLeftPaneTouch(v: View, event: MotionEvent): Boolean {
        return true // Consume the event, prevent it from passing to the map
    }

    /**
     * Same rule as the left pane.
     */
    private fun consumeRightPaneTouch(v: View, event: MotionEvent): Boolean {
        return true // Consume the event, prevent it from passing to the map
    }

    /**
     * Only forwards the size; the panes move when the view model posts a new state.
     */
    fun onWindowSizeChanged(width: Int, height: Int) {
        Logger.debug("onWindowSizeChanged")
        slideInViewModel.onWindowSizeChanged(width, height)
    }

    /**
     * initViews must run first, because the other two steps lead to code that reads the lateinit
     * views, which throw if read before assignment.
     */
    private inner class SlideInLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            initViews()
            startObservingSlideInEvents()
            startCollectingWindowLayoutInfo()
        }
    }

    private fun initViews() {
        Logger.debug("initViews")
        rootContainer = appCompatActivity.findViewById(ResourceIds.rootContainer)
        mainContainer = appCompatActivity.findViewById(ResourceIds.mainContainer)
        leftPane = appCompatActivity.findViewById<FrameLayout>(ResourceIds.leftPane).apply {
            setOnTouchListener { v, event -> consumeLeftPaneTouch(v, event) }
        }
        rightPane = appCompatActivity.findViewById<FrameLayout>(ResourceIds.rightPane).apply {
            setOnTouchListener { v, event -> consumeRightPaneTouch(v, event) }
        }
        bottomPane = appCompatActivity.findViewById(ResourceIds.bottomPane)
        foldingFeatureView = appCompatActivity.findViewById(ResourceIds.foldingFeatureView)
    }

    private fun startObservingSlideInEvents() {
        // Each event first swaps the fragment, then builds and applies a new pane layout for the
        // same state.
        slideInViewModel.contentLiveData.observe(appCompatActivity) {
            Logger.debug("New slide-in event: %s", it)
            Logger.debug("Slide-in event: $it")
            showSlideInFragment(it)
            val slideInConstraints = buildConstraintSet(it)
            applyConstraintSetToRoot(slideInConstraints)
        }
    }

    private fun applyConstraintSetToRoot(slideInConstraints: ConstraintSet) {
        slideInConstraints.applyTo(rootContainer)
    }

    /**
     * Picks a layout per state, form factor and posture. Tablets in a foldable posture or fully
     * open get the fold-aware layouts; other windows fall through tablet portrait, phone portrait,
     * then anything else.
     */
    private fun buildConstraintSet(slideInState: SlideInState) = when (slideInState) {
        is SlideInState.NoPanesShowing -> noPanesShowingConstraintSet

        is SlideInState.LeftPaneShowing -> {
            val windowInfo = slideInState.windowFormFactor
            when {
                windowInfo is WindowFormFactor.Tablet && (slideInState.foldablePosture.isHalfOpened() || slideInViewModel.isFullyOpen) -> when {
                    windowInfo.isTabletLandscape() -> getLeftSplitConstraintSet()
                    else -> getLeftPaneConstraintSet()
                }
                windowInfo.isTabletPortrait() -> getBottomSplitConstraintSet()
                // Phone portrait: the left pane takes the full width under the top anchor and the
                // right pane is pushed off screen.
                windowInfo.isPhonePortrait() -> getRightPaneConstraintSet()
                else -> getRightPaneSplitConstraintSet()
            }
        }

        is SlideInState.RightPaneShowing -> {
            val windowInfo = slideInState.windowFormFactor
            when {
                windowInfo is WindowFormFactor.Tablet && (slideInState.foldablePosture.isHalfOpened() || slideInViewModel.isFullyOpen) -> when {
                    windowInfo.isTabletLandscape() -> getFoldedRightPaneConstraintSet()
                    else -> getFoldedRightPaneBottomConstraintSet()
                }
                windowInfo.isTabletPortrait() -> getRightPaneMainConstraintSet()
                // Phone portrait: the right pane takes the full width under the top anchor.
                windowInfo.isPhonePortrait() -> getRightPaneBottomMainConstraintSet()
                else -> getRightPaneFoldConstraintSet()
            }
        }

        is SlideInState.BottomPaneShowing -> when {
            // Outside a foldable posture only airport info uses the anchor-bounded bottom pane;
            // every other content uses the full-width bottom layout.
            slideInState.foldablePosture.isHalfOpened() -> getFoldedBottomConstraintSet()
            slideInState.paneType is SlideInContent.AirportInfo -> getNoFoldConstraintSet()
            else -> getFoldedBottomConstraintSet()
        }
    }

    /**
     * The new fragment is created before the old one is removed, so for details content the
     * selection in detailScreenViewModel changes while the previous fragment is still attached. A
     * NoPanesShowing state removes the old fragment and adds nothing.
     */
    private fun showSlideInFragment(slideInState: SlideInState) {
        val fragment = createFragment(slideInState)

        currentFragment?.let { removeFragment(it) }
        if (fragment != null) {
            currentFragment = fragment

            val fragmentManager = appCompatActivity.supportFragmentManager
            fragmentManager.beginTransaction().also {
                val currentContentId = getContainerId(slideInState)
                if (currentContentId != -1) {
                    it.replace(currentContentId, fragment)
                }
            }.commit()
        }
    }

    /**
     * The parameter shadows the field, hence this.currentFragment. Clearing it keeps the next
     * event from removing the same fragment twice.
     */
    private fun removeFragment(currentFragment: Fragment) {
        val fragmentManager = appCompatActivity.supportFragmentManager
        fragmentManager.beginTransaction().also {
            it.remove(currentFragment)
        }.commit()
        this.currentFragment = null
    }

    /**
     * Same ids as the panes found in initViews; -1 means there is no container.
     */
    private fun getContainerId(slideInState: SlideInState) = when (slideInState) {
        is SlideInState.NoPanesShowing -> -1
        is SlideInState.LeftPaneShowing -> ResourceIds.leftPane
        is SlideInState.RightPaneShowing -> ResourceIds.rightPane
        is SlideInState.BottomPaneShowing -> ResourceIds.bottomPane
    }

    /**
     * A new instance every time, even when the content is unchanged. The content mapping is
     * identical for all three panes; only the container differs.
     */
    private fun createFragment(slideInState: SlideInState): Fragment? = when (slideInState) {
        is SlideInState.BottomPaneShowing ->
            when (slideInState.paneType) {
                SlideInContent.AirportInfo -> AirportInfoFragment()
                SlideInContent.MapTypes -> MapTypesFragment()
                SlideInContent.WeatherLayers -> WeatherLayersFragment()
                SlideInContent.VideoPortal -> VideoGalleryFragment()
                SlideInContent.Notifications -> SettingsFragment.newInstance(ResourceIds.notificationsScreen)
                SlideInContent.Settings -> SettingsFragment.newInstance(ResourceIds.settingsScreen)
                is SlideInContent.Details -> createDetailsFragment(slideInState.paneType)
                // Account, forecast and layers content has no pane fragment.
                SlideInContent.Account, SlideInContent.Forecast, SlideInContent.Layers -> null
            }
        is SlideInState.LeftPaneShowing ->
            when (slideInState.paneType) {
                SlideInContent.AirportInfo -> AirportInfoFragment()
                SlideInContent.MapTypes -> MapTypesFragment()
                SlideInContent.WeatherLayers -> WeatherLayersFragment()
                SlideInContent.VideoPortal -> VideoGalleryFragment()
                SlideInContent.Notifications -> SettingsFragment.newInstance(ResourceIds.notificationsScreen)
                SlideInContent.Settings -> SettingsFragment.newInstance(ResourceIds.settingsScreen)
                is SlideInContent.Details -> createDetailsFragment(slideInState.paneType)
                // Account, forecast and layers content has no pane fragment.
                SlideInContent.Account, SlideInContent.Forecast, SlideInContent.Layers -> null
            }
        is SlideInState.RightPaneShowing ->
            when (slideInState.paneType) {
                SlideInContent.AirportInfo -> AirportInfoFragment()
                SlideInContent.MapTypes -> MapTypesFragment()
                SlideInContent.WeatherLayers -> WeatherLayersFragment()
                SlideInContent.VideoPortal -> VideoGalleryFragment()
                SlideInContent.Notifications -> SettingsFragment.newInstance(ResourceIds.notificationsScreen)
                SlideInContent.Settings -> SettingsFragment.newInstance(ResourceIds.settingsScreen)
                is SlideInContent.Details -> createDetailsFragment(slideInState.paneType)
                // Account, forecast and layers content has no pane fragment.
                SlideInContent.Account, SlideInContent.Forecast, SlideInContent.Layers -> null
            }
        is SlideInState.NoPanesShowing -> null
    }

    /**
     * The selection goes through the activity-scoped view model before the fragment exists;
     * DetailsFragment itself is created without arguments.
     */
    private fun createDetailsFragment(it: SlideInContent.Details): DetailsFragment {
        detailScreenViewModel.selectMapItem(it.detailMapItem)
        return DetailsFragment()
    }

    private fun startCollectingWindowLayoutInfo() {
        WindowInfoTracker.getOrCreate(appCompatActivity).windowLayoutInfo(appCompatActivity)
            .debounce {
                // Half-open postures are held back for one second and dropped if newer layout info
                // arrives first. Every other value passes at once. Example: half-open at 0 ms and
                // flat at 300 ms means only flat is delivered, at 300 ms. Half-open alone at 0 ms
                // is delivered at 1 000 ms.
                if (it.isHalfOpenedFeature()) {
                    1_000L // Wait 1s while the fold is half opened
                } else {
                    0L
                }
            }
            .asLiveData()
            .observe(appCompatActivity) { newWindowLayoutInfo ->
                Logger.debug("Window layout change: $newWindowLayoutInfo")
                // This runs before the view model is told, so foldingFeatureBounds and the fold
                // view's visibility, which the folded pane layouts read, already reflect this
                // change when the view model reacts.
                updateFoldingFeature(newWindowLayoutInfo)
                val newWindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(appCompatActivity).bounds
                slideInViewModel.onWindowLayoutInfo(newWindowLayoutInfo, newWindowMetrics)
            }
    }

    private fun updateFoldingFeature(newWindowLayoutInfo: WindowLayoutInfo) {
        // Only the first display feature is looked at. An empty list or a feature that is not a
        // fold gives null, which hides the fold view.
        val foldingFeature = newWindowLayoutInfo.displayFeatures.getOrNull(0) as? FoldingFeature
        foldingFeatureBounds = foldingFeature?.let {
            it.getVisibleViewRect(rootContainer)
        }
        if (foldingFeature != null && foldingFeatureBounds != null) {
            applyFoldingFeatureLayout(foldingFeatureBounds!!, foldingFeature.orientation)
        } else {
            // Reached when there is no fold or the fold yields no rect in rootContainer. Layouts
            // that check the fold view then fall back to their split or top anchors.
            foldingFeatureView.visibility = View.GONE
        }
    }

    private fun applyFoldingFeatureLayout(bounds: Rect, orientation: FoldingFeature.Orientation) {
        // Example: bounds (800, 0, 800, 1600) for a fold with no thickness give width 0 and height
        // 1600. The width is raised to 1 below, so the view never gets a size of 0.
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top

        // Create a ConstraintSet based on the current layout
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootContainer)

        // Set the dimensions of the view to match the FoldingFeature size
        constraintSet.constrainHeight(foldingFeatureView.id, height.coerceAtLeast(1)) // View height
        constraintSet.constrainWidth(foldingFeatureView.id, width.coerceAtLeast(1)) // View width

        // Pin the view's left and top edges to the parent
        constraintSet.connect(foldingFeatureView.id, 1, 0, 1, 0)
        constraintSet.connect(foldingFeatureView.id, 3, 0, 3, 0)

        // One orientation offsets the view from the left edge by bounds.left, the other from the
        // top edge by bounds.top. With the bounds above, a left offset places the view 800 px from
        // the left edge.
        if (orientation == FoldingFeature.Orientation.VERTICAL) {
            constraintSet.setMargin(foldingFeatureView.id, 1, bounds.left)
        } else {
            constraintSet.setMargin(foldingFeatureView.id, 3, bounds.top)
        }
        constraintSet.setVisibility(foldingFeatureView.id, View.VISIBLE)

        // Apply the updated ConstraintSet to the root container
        constraintSet.applyTo(rootContainer)
    }

    /**
     * Built fresh on every read. This is the only layout that survives a RuntimeException from the
     * base step: the error is logged and the connections below are still made and applied. Every
     * other builder lets the exception reach the slide-in observer.
     */
    private val noPanesShowingConstraintSet
        get() = ConstraintSet().apply {
            try {
                clone(rootContainer)
            } catch (e: RuntimeException) {
                // Log the views in the root container that have no id
                val viewsWithoutIds = rootContainer.childViewList().filter { it.id == View.NO_ID }
                // Only children whose id is View.NO_ID are listed, one per line.
                val viewsWithoutIdsString = viewsWithoutIds.joinToString("\n") {
                    it.toString()
                }

                Logger.error(e, "No panes showing: Unable to clone rootContainer. Views without ids: $viewsWithoutIdsString")
            }

            // Side panes moved off screen
            connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)
            connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)

            // Bottom pane moved below the screen
            connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

            // Map stretches from left edge to right edge, above the bottom bar
            connect(mainContainer.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.LEFT)
            connect(mainContainer.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.RIGHT)
            connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)

            // Bottom bar between left and right edges
            connect(ResourceIds.bottomBar, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.LEFT)
            connect(ResourceIds.bottomBar, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.RIGHT)
        }

    /**
     * Left pane across the full width below the top anchor, right and bottom panes off screen.
     * Edges not connected here, such as the map's left and right, keep what the base set gives
     * them.
     */
    private fun getRightPaneConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Right pane moved off screen to the right
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Left pane spans full width, below the top anchor
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.RIGHT)
        connect(leftPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(leftPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map above the bottom bar
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
    }

    private fun getRightPaneBottomMainConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Left pane moved off screen to the left
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Right pane spans full width, below the top anchor
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.LEFT)
        connect(rightPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(rightPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map above the bottom bar
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
    }

    /**
     * Right pane from rightPaneStartAnchor to the right edge; map and bottom bar end at the pane.
     */
    private fun getRightPaneFoldConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Left pane moved off screen to the left
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Right pane from its start anchor to the right edge, below the top anchor
        connect(rightPane.id, ConstraintSet.LEFT, ResourceIds.rightPaneStartAnchor, ConstraintSet.RIGHT)
        connect(rightPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(rightPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map and bottom bar end at the right pane
        connect(mainContainer.id, ConstraintSet.RIGHT, rightPane.id, ConstraintSet.LEFT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
        connect(ResourceIds.bottomBar, ConstraintSet.RIGHT, rightPane.id, ConstraintSet.LEFT)
    }

    private fun getLeftPaneConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Right pane moved off screen to the right
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Left pane ends at the folding feature view when it is shown, else at the split anchor
        val leftPaneEndToId = if (foldingFeatureBounds != null && foldingFeatureView.visibility == View.VISIBLE) {
            foldingFeatureView.id
        } else {
            ResourceIds.splitAnchor
        }
        // The fold view is used only when the fold has bounds and the view is visible; otherwise
        // the pane ends at splitAnchor.
        connect(leftPane.id, ConstraintSet.RIGHT, leftPaneEndToId, ConstraintSet.LEFT)
        connect(leftPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(leftPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map and bottom bar start at the left pane
        connect(mainContainer.id, ConstraintSet.LEFT, leftPane.id, ConstraintSet.RIGHT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
        connect(ResourceIds.bottomBar, ConstraintSet.LEFT, leftPane.id, ConstraintSet.RIGHT)
    }

    private fun getLeftSplitConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Like the left pane layout, but always split at splitAnchor and never at the fold view.
        // Used for tablets in landscape.
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)
        connect(leftPane.id, ConstraintSet.RIGHT, ResourceIds.splitAnchor, ConstraintSet.LEFT)
        connect(leftPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(leftPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)
        connect(mainContainer.id, ConstraintSet.LEFT, leftPane.id, ConstraintSet.RIGHT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
        connect(ResourceIds.bottomBar, ConstraintSet.LEFT, leftPane.id, ConstraintSet.RIGHT)
    }

    private fun getRightPaneSplitConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Right pane moved off screen to the right
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Left pane between left edge and its end anchor, below the top anchor
        connect(leftPane.id, ConstraintSet.RIGHT, ResourceIds.leftPaneEndAnchor, ConstraintSet.LEFT)
        connect(leftPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(leftPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map and bottom bar start at the left pane
        connect(mainContainer.id, ConstraintSet.LEFT, leftPane.id, ConstraintSet.RIGHT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
        connect(ResourceIds.bottomBar, ConstraintSet.LEFT, leftPane.id, ConstraintSet.RIGHT)
    }

    /**
     * Used for the left pane on tablets in portrait without foldable posture or full opening. The
     * left pane sits between the split anchors and the map keeps the full width.
     */
    private fun getBottomSplitConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Right pane moved off screen to the right
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Left pane between left edge and its end anchor, between the split anchors
        connect(leftPane.id, ConstraintSet.RIGHT, ResourceIds.leftPaneEndAnchor, ConstraintSet.LEFT)
        connect(leftPane.id, ConstraintSet.TOP, ResourceIds.splitTopAnchor, ConstraintSet.BOTTOM)
        connect(leftPane.id, ConstraintSet.BOTTOM, ResourceIds.splitBottomAnchor, ConstraintSet.TOP)

        // Map stretches from the left edge, above the bottom bar
        connect(mainContainer.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.LEFT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)

        // Bottom bar between left and right edges
        connect(ResourceIds.bottomBar, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.LEFT)
        connect(ResourceIds.bottomBar, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.RIGHT)
    }

    /**
     * Used for the right pane on tablets in portrait without foldable posture or full opening. The
     * right pane sits between the split anchors and the map stretches to the right edge.
     */
    private fun getRightPaneMainConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Left pane moved off screen to the left
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Right pane from its start anchor, between the split anchors
        connect(rightPane.id, ConstraintSet.LEFT, ResourceIds.rightPaneStartAnchor, ConstraintSet.RIGHT)
        connect(rightPane.id, ConstraintSet.TOP, ResourceIds.splitTopAnchor, ConstraintSet.BOTTOM)
        connect(rightPane.id, ConstraintSet.BOTTOM, ResourceIds.splitBottomAnchor, ConstraintSet.TOP)

        // Map stretches to the right edge, above the bottom bar
        connect(mainContainer.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.RIGHT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
    }

    private fun getFoldedRightPaneBottomConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Left pane moved off screen to the left
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Right pane starts at the folding feature view when it is shown, else at the split anchor
        val rightPaneStartToId = if (foldingFeatureBounds != null && foldingFeatureView.visibility == View.VISIBLE) {
            foldingFeatureView.id
        } else {
            ResourceIds.splitAnchor
        }
        // Mirror of the left pane rule: start at the fold view when it has bounds and is visible,
        // else at splitAnchor.
        connect(rightPane.id, ConstraintSet.LEFT, rightPaneStartToId, ConstraintSet.RIGHT)
        connect(rightPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(rightPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map and bottom bar end at the right pane
        connect(mainContainer.id, ConstraintSet.RIGHT, rightPane.id, ConstraintSet.LEFT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
        connect(ResourceIds.bottomBar, ConstraintSet.RIGHT, rightPane.id, ConstraintSet.LEFT)
    }

    private fun getFoldedRightPaneConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Left pane moved off screen to the left
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)

        // Bottom pane moved below the screen
        connect(bottomPane.id, ConstraintSet.TOP, rootContainer.id, ConstraintSet.BOTTOM)

        // Right pane from the split anchor to the right edge, below the top anchor
        connect(rightPane.id, ConstraintSet.LEFT, ResourceIds.splitAnchor, ConstraintSet.RIGHT)
        connect(rightPane.id, ConstraintSet.TOP, ResourceIds.paneTopAnchor, ConstraintSet.BOTTOM)
        connect(rightPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map and bottom bar end at the right pane
        connect(mainContainer.id, ConstraintSet.RIGHT, rightPane.id, ConstraintSet.LEFT)
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
        connect(ResourceIds.bottomBar, ConstraintSet.RIGHT, rightPane.id, ConstraintSet.LEFT)
    }

    /**
     * Used only for airport info outside a foldable posture.
     */
    private fun getNoFoldConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Side panes moved off screen
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)

        // Bottom pane between its top and bottom anchors, within the side anchor
        connect(bottomPane.id, ConstraintSet.TOP, ResourceIds.bottomPaneTopAnchor, ConstraintSet.BOTTOM)
        connect(bottomPane.id, ConstraintSet.BOTTOM, ResourceIds.bottomPaneBottomAnchor, ConstraintSet.TOP)
        connect(bottomPane.id, ConstraintSet.LEFT, ResourceIds.bottomPaneSideAnchor, ConstraintSet.LEFT)
        connect(bottomPane.id, ConstraintSet.RIGHT, ResourceIds.bottomPaneSideAnchor, ConstraintSet.RIGHT)

        // Map above the bottom bar
        connect(mainContainer.id, ConstraintSet.BOTTOM, ResourceIds.bottomBar, ConstraintSet.TOP)
    }

    private fun getFoldedBottomConstraintSet() = ConstraintSet().apply {
        clone(rootContainer)

        // Side panes moved off screen
        connect(rightPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.RIGHT)
        connect(leftPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.LEFT)

        // Bottom pane starts below the folding feature view when it is shown, else below its top anchor
        val bottomPaneTopToId = if (foldingFeatureBounds != null && foldingFeatureView.visibility == View.VISIBLE) {
            foldingFeatureView.id
        } else {
            ResourceIds.bottomPaneTopAnchor
        }
        // Below the fold view when it has bounds and is visible, else below bottomPaneTopAnchor.
        connect(bottomPane.id, ConstraintSet.TOP, bottomPaneTopToId, ConstraintSet.BOTTOM)
        connect(bottomPane.id, ConstraintSet.LEFT, rootContainer.id, ConstraintSet.LEFT)
        connect(bottomPane.id, ConstraintSet.RIGHT, rootContainer.id, ConstraintSet.RIGHT)
        connect(bottomPane.id, ConstraintSet.BOTTOM, rootContainer.id, ConstraintSet.BOTTOM)

        // Map above the bottom pane
        connect(mainContainer.id, ConstraintSet.BOTTOM, bottomPane.id, ConstraintSet.TOP)
    }
}
