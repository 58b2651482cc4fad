/*
 * Checks the TopSheetBehavior on the forecast panel's stats sheet, inflated into a plain activity
 * under Robolectric. The main looper is idled once so the first layout pass runs. The behavior is
 * then driven by setting its state, and the looper is idled long enough for each settle to finish.
 * A callback records every state the behavior reports, and the sheet's top and bottom edges show
 * where it came to rest.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.ralnovik.android.myradar.common.ui.view.TopSheetBehavior
import com.ralnovik.android.myradarpro.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The forecast panel's top sheet: it peeks 150dp from the top edge, opens and closes again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForecastTopSheetTest {

    @Test
    fun sheetPeeksThenOpensAndClosesWithStateCallbacks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(LayoutInflater.from(activity).inflate(R.layout.forecast_fragment, null))
        // Robolectric's main looper is paused, so the inflated layout is only measured and laid
        // out once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.findViewById<View>(R.id.forecastStatsSheet)
        val behavior = TopSheetBehavior.from(sheet)
        // The peek height in pixels is 150dp times the density of the test configuration.
        val peek = (150 * activity.resources.displayMetrics.density).toInt()
        // The callback is added after the first layout, so this list only gets the states caused
        // by the two state sets below.
        val states = mutableListOf<Int>()
        behavior.addCallback(object : TopSheetBehavior.TopSheetCallback {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                states.add(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        assertEquals(TopSheetBehavior.STATE_COLLAPSED, behavior.state)
        assertEquals(peek, sheet.bottom)

        behavior.state = TopSheetBehavior.STATE_EXPANDED
        // Two seconds of looper time let the settle animation run to its end before the edges are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Expanded means the sheet's top edge reaches the top of its parent.
        assertEquals(0, sheet.top)

        behavior.state = TopSheetBehavior.STATE_COLLAPSED
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(peek, sheet.bottom)
        assertEquals(
            listOf(
                TopSheetBehavior.STATE_SETTLING, TopSheetBehavior.STATE_EXPANDED,
                TopSheetBehavior.STATE_SETTLING, TopSheetBehavior.STATE_COLLAPSED
            ),
            states
        )
    }
}
