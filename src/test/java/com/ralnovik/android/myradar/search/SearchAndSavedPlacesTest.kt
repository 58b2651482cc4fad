package com.ralnovik.android.myradar.search

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.forecast.withForecastStub
import com.ralnovik.android.myradar.savedlocations.SavedLocationsViewModel
import com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModel
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.search.model.SearchResult
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.search.SearchStubServer

/**
 * Location search and saved places: the toolbar's search opens the search dialog, a typed
 * place comes back from the geocoding server, picking it recentres the map and the forecast panel,
 * and the panel's favourite button saves it (its image turns from Save to Saved), listed again
 * when the map screen starts anew.
 */
@RunWith(RobolectricTestRunner::class)
class SearchAndSavedPlacesTest {

    private fun await(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun searchedPlaceRecentresTheMapAndIsSavedAsFavourite() = withForecastStub {
        // The app's geocoding setting (search_settings.xml) points at this port.
        val search = SearchStubServer.start(8098)
        try {
            val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
            ViewModelProvider(activity)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.SEARCH)
            await { activity.supportFragmentManager.fragments.any { it.javaClass.simpleName == "LocationSearchDialogFragment" } }
            assertTrue(activity.supportFragmentManager.fragments.any { it.javaClass.simpleName == "LocationSearchDialogFragment" })

            // What the dialog's search field and result row hand the shared view model.
            val searchViewModel = ViewModelProvider(activity)[LocationSearchViewModel::class.java]
            searchViewModel.onQueryChanged("denver")
            await { searchViewModel.getSearchResultItems().isNotEmpty() }
            val place = searchViewModel.getSearchResultItems().filterIsInstance<SearchResult.LocationSearchResult>().first()
            assertTrue(place.name, place.name.startsWith("Denver"))
            val maxTemp = activity.findViewById<TextView>(R.id.max_temp_value)
            await { maxTemp.text.isNotEmpty() }
            maxTemp.text = ""
            searchViewModel.onSearchResultTapped(place)

            assertEquals(place.location!!.latitude, activity.map.mapCenter.latitude, 1e-4)
            assertEquals(place.location!!.longitude, activity.map.mapCenter.longitude, 1e-4)
            // The panel fetches the forecast of the new map centre.
            await { maxTemp.text.isNotEmpty() }
            assertTrue(maxTemp.text.endsWith("°"))

            val favourite = activity.findViewById<ImageView>(R.id.favorite_icon)
            assertEquals(R.drawable.ic_favorite_off, shadowOf(favourite.drawable).createdFromResId)
            favourite.performClick()
            val saved = ViewModelProvider(activity)[SavedLocationsViewModel::class.java]
            await { saved.swipeFlow.value.count == 1 }
            assertEquals(1, saved.swipeFlow.value.count)
            // The button now shows the saved state.
            assertEquals(R.drawable.ic_favorite_on, shadowOf(favourite.drawable).createdFromResId)

            // A new map screen reads the saved place back from the database.
            val again = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
            val savedAgain = ViewModelProvider(again)[SavedLocationsViewModel::class.java]
            await { savedAgain.swipeFlow.value.count == 1 }
            assertEquals(1, savedAgain.swipeFlow.value.count)
        } finally {
            search.stop()
        }
    }
}
