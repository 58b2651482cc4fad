/*
 * Drives LicensesAttributionsActivity through one round trip. The list fills, and tapping its
 * first row shows that licence's text with the licence's name as the title. One back press returns
 * to the list and its title, and a second back press finishes the activity.
 */
package com.ralnovik.android.myradar.licensesattributions.ui

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The licence list, a licence's text on tap, back to the list, back again closes.
 */
@RunWith(RobolectricTestRunner::class)
class LicensesAttributionsActivityTest {

    @Test
    fun listOpensALicenceAndBackReturns() {
        val activity = Robolectric.buildActivity(LicensesAttributionsActivity::class.java).setup().get()
        // Idling the main looper lets the list's loading post its results before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.lvLicensesAttributions)
        assertTrue(list.adapter.count > 0)

        // The row view comes from the adapter itself, so the click goes through the list's item
        // listener at position 0 with id 0.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val text = activity.findViewById<TextView>(R.id.tvLicenseAttributionDetails)
        assertTrue(text.text.contains("Apache License"))
        assertEquals("AndroidX (Jetpack)", activity.title.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.licensesAttributionsTitle), activity.title.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
