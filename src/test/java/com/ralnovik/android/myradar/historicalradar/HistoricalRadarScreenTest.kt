/*
 * Launches HistoricalRadarActivity under Robolectric with native graphics on a 411×891dp portrait
 * xhdpi screen. After one second of main-looper time it checks the date panel. The date label
 * starts on the latest day, with the right arrow disabled. A left click changes the label and
 * enables the right arrow once another second has passed.
 */
package com.ralnovik.android.myradar.historicalradar

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Historical radar: the screen opens with its date panel as a bottom sheet; it starts on
 * the latest day, and the left arrow steps back a day.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class HistoricalRadarScreenTest {

    @Test
    fun theDatePanelShowsTheLatestDayAndTheLeftArrowStepsBack() {
        val activity = Robolectric.buildActivity(HistoricalRadarActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // One second of looper time lets the screen's posted work and sheet layout finish before
        // any view is read.
        looper.idleFor(Duration.ofSeconds(1))
        val date = activity.findViewById<TextView>(R.id.tv_date)
        assertTrue(activity.findViewById<View>(R.id.select_slider_view).isShown)
        val latest = date.text.toString()
        assertTrue(latest.isNotEmpty())
        // On the latest day there is no later day, so the right arrow starts disabled.
        assertFalse(activity.findViewById<ImageButton>(R.id.imb_right).isEnabled)

        activity.findViewById<ImageButton>(R.id.imb_left).performClick()
        looper.idleFor(Duration.ofSeconds(1))
        assertNotEquals(latest, date.text.toString())
        assertTrue(activity.findViewById<ImageButton>(R.id.imb_right).isEnabled)
    }
}
