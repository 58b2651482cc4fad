/*
 * Hosts a Compose location-search screen in a dialog and sends the picked result either to route
 * editing or to the location search view model, depending on the current dialog model.
 * onCreateView clears old results, fills in the query when an existing directions stop is being
 * edited, loads an ad config and then builds the composable. Picking a result, cancelling and
 * pressing back all dismiss the dialog. onStart loads recent searches, onStop cancels the search,
 * and onPause dismisses the dialog.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import timber.log.Timber
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.DirectionsSearchDialogModel
import com.ralnovik.android.myradar.dialog.model.LocationSearchDialogModel
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastViewModel
import com.ralnovik.android.myradar.search.ui.LocationSearchViewForModel
import com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModel
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.search.model.SearchResult.LocationSearchResult
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class LocationSearchDialogFragment : Hilt_LocationSearchDialogFragment() {

    @Inject
    lateinit var fragmentAdModule: AdPlacementModule
    private val searchViewModel: LocationSearchViewModel by activityViewModels()
    private val routeCastViewModel: RouteCastViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The search view model is scoped to the activity and outlives this fragment, so results
        // from an earlier opening are cleared first.
        searchViewModel.getSearchResultItems().clear()
        // For a directions dialog this is the stop being edited, and it is passed to the screen as
        // initialSearchResult. For any other dialog it is null.
        val searchResult = dialogViewModel.currentDialog.let { dialogModel ->
            if (dialogModel is DirectionsSearchDialogModel) {
                val directionsSearchDialogModel = dialogModel
                // Prefill the search text with the name of the location being edited
                if (directionsSearchDialogModel.currentSearchResult is LocationSearchResult) {
                    searchViewModel.onQueryChanged(
                        (directionsSearchDialogModel.currentSearchResult as LocationSearchResult).name
                    )
                }
                directionsSearchDialogModel.currentSearchResult
            } else {
                null
            }
        }
        val adConfig = fragmentAdModule.loadSearchAd()

        return ComposeView(requireContext()).apply {
            // Composition is disposed when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view and not to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {
                    // Back is always intercepted while this content is shown, so it closes the
                    // dialog.
                    BackHandler(true) { dismiss() }
                    LocationSearchViewForModel(
                        viewModel = searchViewModel,
                        initialSearchResult = searchResult,
                        adConfig = adConfig,
                        hasCurrentLocation = routeCastViewModel.hasCurrentLocation(),
                        onCancel = { dismiss() },
                        onResult = ::onResultSelected
                    )
                }
            }
        }
    }

    /**
     * A directions dialog updates the route stop at its index. A location search dialog forwards
     * the tap to the search view model. Any other dialog type ignores the result, but the dialog
     * still closes.
     */
    private fun onResultSelected(searchResult: SearchResult) {
        dialogViewModel.currentDialog.let { dialogModel ->
            when (dialogModel) {
                is DirectionsSearchDialogModel -> routeCastViewModel.onNewLocation(
                    (dialogViewModel.currentDialog as DirectionsSearchDialogModel).index,
                    searchResult
                )
                is LocationSearchDialogModel -> searchViewModel.onSearchResultTapped(searchResult)
            }
        }
        dismiss()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // The dialog is not kept across pauses, so leaving the screen closes it.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Paired with cancelSearch in onStop.
        searchViewModel.loadRecentSearches()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Stops any search in progress while the dialog is not visible. The next onStart loads
        // recent searches again.
        searchViewModel.cancelSearch()
    }
}
