/*
 * Exercises DiagnosticReportActivity by two routes. Opened from the map's settings, Send must hand
 * an e-mail chooser the report files and write the map diagnostic file. Opened directly, taps on
 * the icon lead to a password dialog that guards the hidden debug group. Robolectric only records
 * startActivity calls, so each route reads the recorded intent from the application's shadow and
 * builds the activity from it.
 */
package com.ralnovik.android.myradar.diagnosticreport

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.diagnosticreport.ui.activity.DiagnosticReportActivity
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Settings, Troubleshooting opens the report with the map's state; Send e-mails it with its files.
 * Five taps on the icon ask for the password, and only the right one shows the report's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class DiagnosticReportActivityTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /**
     * Set only by openFromSettings, so the send test can compare the map state the intent carried
     * with the file written to disk.
     */
    private var openedWith: Intent? = null

    /** Opened as the Troubleshooting row opens it. */
    private fun open(): DiagnosticReportActivity {
        DiagnosticReportActivity.launch(app, null)
        // Building from the recorded intent keeps whatever extras and flags launch put on it.
        return Robolectric.buildActivity(DiagnosticReportActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
    }

    /** Opened from the map screen: the toolbar's settings, then the Troubleshooting row. */
    private fun openFromSettings(): DiagnosticReportActivity {
        val map = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        // Uses the ToolbarViewModel that the map activity holds, as its settings button would. The
        // idle lets the fragment transaction run.
        ViewModelProvider(map)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one SettingsFragment is present.
        val settings = map.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        settings.requireView().findViewById<PreferenceView>(R.id.prefTroubleshooting).performClick()
        // Drains recorded intents until DiagnosticReportActivity's appears, skipping earlier ones.
        // generateSequence ends at null, and first then throws.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == DiagnosticReportActivity::class.java.name }
        openedWith = intent
        return Robolectric.buildActivity(DiagnosticReportActivity::class.java, intent).setup().get()
    }

    /**
     * Up to 100 rounds of 200 ms of looper time plus a 50 ms sleep, so work finishing on other
     * threads can post back; returns null if nothing was started.
     */
    private fun nextStartedActivity(): Intent? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun sendMailsTheReportWithItsFiles() {
        val activity = openFromSettings()
        // The debug group starts hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupDebug).visibility)

        activity.findViewById<Button>(R.id.btnSend).performClick()
        val chooser = nextStartedActivity()!!
        // The chooser carries the mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        // Exactly one recipient, which must equal the fixed support address.
        assertEquals("android_diagnostic@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The report, the map report, then the debug logs that exist.
        assertTrue(mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size >= 2)
        // The map's state taken when the row was tapped.
        val mapState = openedWith!!.getStringExtra("TECTONIC_DIAGNOSTIC_STRING_KEY") ?: "N/A"
        assertTrue(File(app.filesDir, "diagnostics/myradar_map_diagnostic.txt").readText().contains("Tectonic diagnostic string: $mapState"))
        // Sending also finishes the activity.
        assertTrue(activity.isFinishing)
    }

    /**
     * Depth-first search for the first EditText; returns null if there is none.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).editText() } }

    @Test
    fun onlyTheRightPasswordShowsTheReportTabs() {
        val activity = open()
        val icon = activity.findViewById<View>(R.id.ivDebug)
        repeat(4) { icon.performClick() }
        // Four taps open no dialog; the ?: false covers the case where no dialog has ever been
        // shown.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)

        // The fifth tap opens the password dialog.
        icon.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val password = dialog.window!!.decorView.editText()!!
        // The check runs as the text changes, with no button pressed. A wrong entry leaves the
        // group hidden and the dialog open.
        password.setText("WOPS")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupDebug).visibility)
        assertTrue(dialog.isShowing)

        password.setText("WOPR")
        // The idle lets the accepted entry's effects run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupDebug).visibility)
        assertFalse(dialog.isShowing)
        // The unlock also persists forceDebug as true.
        assertTrue(app.prefRepository.get(MapPrefs.forceDebug, false))
    }
}
