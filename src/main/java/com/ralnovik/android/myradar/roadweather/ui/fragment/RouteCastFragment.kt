package com.ralnovik.android.myradar.roadweather.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.app.viewmodel.TopViewConstraintsViewModel
import com.ralnovik.android.myradar.roadweather.ui.RouteCastSearchView
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * RouteCast in the forecast panel's place (MyRadarActivity swaps it in from the toolbar): the
 * start and end entries, the route button and its errors, drawn by RouteCastSearchView from the
 * activity's RouteCastViewModel. Closing it lets the activity put the forecast back.
 */
@AndroidEntryPoint
class RouteCastFragment : Hilt_RouteCastFragment() {

    @Inject
    lateinit var analytics: Analytics

    private val routeCastViewModel by activityViewModels<RouteCastViewModel>()
    private val topViewConstraintsViewModel by activityViewModels<TopViewConstraintsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RouteCastSearchView(routeCastViewModel, topViewConstraintsViewModel)
            }
        }

    override fun onResume() {
        super.onResume()
        analytics.trackScreenView("RouteCast")
    }
}
