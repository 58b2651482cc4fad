package com.ralnovik.android.myradar.diagnosticreport

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.diagnosticreport.ui.activity.DiagnosticReportActivity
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
 * Job 21: Troubleshooting opens the report with the map's state; Send e-mails it with its files.
 * Five taps on the icon ask for the password, and only the right one shows the report's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class DiagnosticReportActivityTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /** Opened as the Troubleshooting row opens it, with the map's state. */
    private fun open(): DiagnosticReportActivity {
        DiagnosticReportActivity.launch(app, "zoom=5 center=40.0,-105.0")
        return Robolectric.buildActivity(DiagnosticReportActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
    }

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
        val activity = open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupDebug).visibility)

        activity.findViewById<Button>(R.id.btnSend).performClick()
        val chooser = nextStartedActivity()!!
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals("android_diagnostic@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The report, the map report, then the debug logs that exist.
        assertTrue(mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size >= 2)
        assertTrue(File(app.filesDir, "diagnostics/myradar_map_diagnostic.txt").readText().contains("zoom=5 center=40.0,-105.0"))
        assertTrue(activity.isFinishing)
    }

    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).editText() } }

    @Test
    fun onlyTheRightPasswordShowsTheReportTabs() {
        val activity = open()
        val icon = activity.findViewById<View>(R.id.ivDebug)
        repeat(4) { icon.performClick() }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)

        icon.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val password = dialog.window!!.decorView.editText()!!
        password.setText("WOPS")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupDebug).visibility)
        assertTrue(dialog.isShowing)

        password.setText("WOPR")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupDebug).visibility)
        assertFalse(dialog.isShowing)
        assertTrue(app.prefRepository.get(MapPrefs.forceDebug, false))
    }
}
