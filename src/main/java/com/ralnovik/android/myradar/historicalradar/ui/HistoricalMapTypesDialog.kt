/*
 * Hosts MapTypeDialogComposable in a Compose view. It feeds the view the current map tile type and
 * globe setting from the activity-scoped HistoricalMapTypesViewModel and writes each change
 * straight back to that view model. A screen view is logged each time the dialog resumes.
 */
package com.ralnovik.android.myradar.historicalradar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.historicalradar.HistoricalMapTypesViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The historical radar's map-type dialog: flat map or globe, and the earth map type; a choice is
 * saved and shown at once.
 */
@AndroidEntryPoint
class HistoricalMapTypesDialog : Hilt_HistoricalMapTypesDialog() {

    @Inject
    lateinit var analytics: Analytics

    /**
     * Activity scope lets the dialog and the activity's other users of HistoricalMapTypesViewModel
     * share one instance.
     */
    private val viewModel: HistoricalMapTypesViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the background counts as another view.
        analytics.trackScreenView("Historical Map Type")
    }

    /**
     * No composition strategy is set, so the ComposeView uses its default disposal behaviour.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MyRadarTheme {
                    MapTypeDialogComposable(
                        selectedMapType = viewModel.mapTileType,
                        isGlobeEnabled = viewModel.isHistoricalEnabled(),
                        onDismissClicked = { dismiss() },
                        onGlobeEnabledChanged = viewModel::setHistoricalEnabled,
                        onMapTypeChanged = { viewModel.mapTileType = it }
                    )
                }
            }
        }
}
