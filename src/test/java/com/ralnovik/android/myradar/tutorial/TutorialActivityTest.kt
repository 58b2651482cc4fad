/*
 * Builds TutorialActivity with an isOnboarding extra, clicks its Next and Done buttons, and checks
 * which screen it starts, if any, and that it finishes. Both tests use the start helper, so the
 * only difference between them is that flag.
 */
package com.ralnovik.android.myradar.tutorial.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The tutorial's five pages, Next on each, Done on the last; from the first run it then
 * opens the map screen, from Settings it just closes.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private fun start(onboarding: Boolean) = Robolectric.buildActivity(
        TutorialActivity::class.java,
        Intent(app, TutorialActivity::class.java).putExtra("isOnboarding", onboarding)
    ).setup().get()

    @Test
    fun nextStepsThroughThePagesAndTheLastOpensTheMap() {
        val activity = start(onboarding = true)
        val pager = activity.findViewById<ViewPager2>(R.id.tutorialPager)
        val next = activity.findViewById<Button>(R.id.tutorialNextButton)
        val done = activity.findViewById<Button>(R.id.tutorialDoneButton)

        // Four Next clicks move from page 0 to page 4, the last of five. There Next reads Done,
        // and the separate Done button is hidden.
        repeat(4) { next.performClick() }
        assertEquals(4, pager.currentItem)
        assertEquals("Done", next.text.toString())
        assertEquals(View.INVISIBLE, done.visibility)

        next.performClick()
        // With onboarding on, the fifth Next click starts the map screen and finishes the
        // tutorial.
        assertEquals(MyRadarActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun doneFromSettingsOnlyCloses() {
        val activity = start(onboarding = false)
        activity.findViewById<Button>(R.id.tutorialDoneButton).performClick()
        // With onboarding off, Done starts nothing, so no started activity is queued.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
