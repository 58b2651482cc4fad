/*
 * Runs the car search screen: it builds a search template from the presenter's current state and
 * passes typed and submitted text back to the presenter. The presenter's update callback calls
 * invalidate(), so each state change makes the host call onGetTemplate again. That call reads the
 * state and fills the list with a recent-searches row, recent destinations, search results or a
 * no-items message. Picking a result reports it to the presenter, sets it as the screen result and
 * pops back to the screen marked "RadarScreen". A back press goes first to the presenter's
 * resetToIdle, and the screen finishes only when that returns false.
 */
package com.ralnovik.android.common.auto.screen

import androidx.activity.OnBackPressedCallback
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import car.addText
import car.createSearchTemplate
import car.setBrowsable
import car.setHeaderAction
import car.setImage
import car.setImageFromResource
import car.setItemList
import car.setLoading
import car.setOnClickListener
import car.setSearchHint
import car.setShowKeyboardByDefault
import car.setTitle
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradarpro.R.drawable as AutoDrawables
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.dsl.addListItem
import com.ralnovik.android.common.auto.dsl.setNoItemsMessage
import com.ralnovik.android.common.auto.presenter.LocationSearchPresenter
import com.ralnovik.android.search.model.SearchResult
import logging.Logger
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources
import state.SearchScreenState

class SearchScreen(
    carContext: CarContext,
    private val locationSearchPresenter: LocationSearchPresenter,
    private val analytics: Analytics,
) : Screen(carContext) {

    /**
     * Icons and strings are built once, on first use, and then reused on every template rebuild.
     */
    private val locationIcon by lazy {
        CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableRes.location)).build()
    }
    private val recentIcon by lazy {
        CarIcon.Builder(IconCompat.createWithResource(carContext, AutoDrawables.recent)).build()
    }
    private val searchHintString by lazy { carContext.getString(StringResources.searchHint) }
    private val recentSearchesString by lazy { carContext.getString(AutoStrings.recentSearches) }

    init {
        // Without this hook, new presenter state would not show until the host asked for a
        // template on its own.
        locationSearchPresenter.update = { invalidate() }
        registerBackHandler()
    }

    override fun onGetTemplate(): Template {
        // The two text callbacks run on keyboard events, while init runs on each rebuild and reads
        // the state once, so the whole template reflects a single state.
        return createSearchTemplate(
            onSearchTextChanged = { searchText ->
                Logger.log("onSearchTextChanged: $searchText")
                locationSearchPresenter.onQueryChanged(searchText)
            },
            onSearchSubmitted = { searchText ->
                Logger.log("onSearchSubmitted: $searchText")
                locationSearchPresenter.submitSearch(searchText)
            },
            init = {
                val searchScreenState = locationSearchPresenter.state
                val isLoading = searchScreenState is SearchScreenState.Loading
                Logger.log("onGetTemplate: $searchScreenState, is loading: $isLoading")
                setSearchHint(searchHintString)
                setHeaderAction(Action.BACK)
                setShowKeyboardByDefault(false)
                setLoading(isLoading)

                if (!isLoading) {
                    // The list is set only when the screen is not loading, because the search
                    // template builder rejects a loading template that also carries an item list.
                    setItemList {
                        // The else branch covers any other state and leaves the list empty.
                        when (searchScreenState) {
                            is SearchScreenState.Error -> {
                                setNoItemsMessage(searchScreenState.message)
                            }
                            SearchScreenState.Idle -> {
                                // Screen views are tracked on every rebuild in that state, so
                                // repeated invalidations are counted again.
                                analytics.trackScreenView("Car SearchLanding")
                                addRecentSearchRows()
                            }
                            is SearchScreenState.NoResults -> {
                                setNoItemsMessage(searchScreenState.message)
                            }
                            is SearchScreenState.RecentDestinations -> {
                                analytics.trackScreenView("Car Recent Destinations")
                                addRecentDestinations(searchScreenState)
                            }
                            is SearchScreenState.SearchResults -> {
                                analytics.trackScreenView("Car Search Results")
                                addSearchResults(searchScreenState)
                            }
                            else -> {}
                        }
                    }
                }
            },
        )
    }

    private fun ItemList.Builder.addRecentSearchRows() {
        // The recent-searches row appears only when the presenter holds at least one recent
        // search; otherwise the Idle list stays empty.
        if (locationSearchPresenter.recentSearches.isNotEmpty()) {
            addListItem {
                setTitle(recentSearchesString)
                setBrowsable(true)
                setImageFromResource(carContext, AutoDrawables.recent)
                setOnClickListener {
                    locationSearchPresenter.onRecentSearchesClicked()
                }
            }
        }
    }

    private fun onResultSelected(result: SearchResult.LocationSearchResult) {
        Logger.log("onItemClick: ${result}")
        // Both presenter calls run before setResult and popTo, while this screen is still on the
        // stack.
        locationSearchPresenter.onResultClickedDelivered()
        locationSearchPresenter.onResultClicked(result)
        setResult(result)
        // popTo removes screens until the one marked "RadarScreen" is on top, and the result set
        // just above is delivered to the screen that pushed this one.
        screenManager.popTo("RadarScreen")
    }

    private fun ItemList.Builder.addRecentDestinations(recentDestinations: SearchScreenState.RecentDestinations) {
        recentDestinations.destinations.forEach { result ->
            addListItem {
                setBrowsable(true)
                setTitle(result.name)
                // Only the text before the first "-" is shown, so "Main St - Springfield" displays
                // as "Main St ".
                addText(result.address.split("-").firstOrNull() ?: "")
                setImage(recentIcon)
                setOnClickListener {
                    onResultSelected(result)
                }
            }
        }
    }

    private fun ItemList.Builder.addSearchResults(searchResults: SearchScreenState.SearchResults) {
        searchResults.searchResults.forEach { result ->
            addListItem {
                setBrowsable(true)
                setTitle(result.name)
                // Search results show the full address, unlike recent destinations, which keep
                // only the part before the first "-".
                addText(result.address)
                setImage(locationIcon)
                setOnClickListener {
                    onResultSelected(result)
                }
            }
        }
    }

    private fun registerBackHandler() {
        // The callback is tied to this screen's lifecycle and is enabled from the start, so it
        // replaces the default back behaviour while the screen lives.
        carContext.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Logger.log("handleOnBackPressed")
                    // Leave the screen only when the presenter did not handle the back press itself
                    if (!locationSearchPresenter.resetToIdle()) {
                        finish()
                    }
                }
            }
        )
    }
}
