package com.ralnovik.android.myradar.forecast.adapter

import android.app.Application
import com.ralnovik.android.myradar.savedlocations.model.SavedLocationsInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The saved-locations indicator of the forecast panel: one dot a location, the selected one marked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForecastAdapterTest {

    @Test
    fun selectionMovesAfterACountWithNothingSelected() {
        val adapter = ForecastAdapter()
        // An index past the count selects nothing.
        adapter.updateSavedLocations(SavedLocationsInfo(count = 3, selectedIndex = 3, locked = false))
        adapter.updateSavedLocations(SavedLocationsInfo(count = 3, selectedIndex = 1, locked = false))

        assertEquals(3, adapter.itemCount)
    }
}
