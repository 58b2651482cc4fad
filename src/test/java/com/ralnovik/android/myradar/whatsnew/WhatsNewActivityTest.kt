/*
 * Tests WhatsNewActivity's screen and the launch rule that opens it. The first test reads the
 * Compose semantics under the window's decor view, checks that the title and notes are shown and
 * laid out, then clicks OK. The second runs LaunchActivity several times against the same app
 * preferences, so each launch sees what earlier ones stored, and compares the set of screens each
 * launch starts.
 */
package com.ralnovik.android.myradar.whatsnew

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.analytics.AnalyticsKeys
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.tutorial.ui.TutorialActivity
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.privacy.PrivacyPrefKeys
import device.info.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The release notes of this version, opened by the launch after an update, once; OK
 * closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class WhatsNewActivityTest {

    /**
     * Searches the view tree depth-first for the first view that is a Compose RootForTest. It
     * returns null when no such view exists.
     */
    private fun composeRoot(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun showsTheNotesAndOkCloses() {
        val activity = Robolectric.buildActivity(WhatsNewActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Merged semantics put a button's label text on the same node that holds its click action,
        // so one node gives both.
        val nodes = composeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val texts = nodes.flatMap { it.texts() }
        assertTrue(texts.contains(activity.getString(R.string.whats_new_title)))
        assertTrue(texts.contains(activity.getString(R.string.whats_new_item_8)))

        // OK is the first node that both shows the OK string and has a click action.
        val ok = nodes.first { it.texts().contains(activity.getString(android.R.string.ok)) && it.config.contains(SemanticsActions.OnClick) }
        // The notes and OK are laid out on screen, not squeezed to nothing by the title.
        assertTrue(ok.size.height > 0 && nodes.first { it.texts().contains(activity.getString(R.string.whats_new_item_1)) }.boundsInRoot.height > 0)
        ok.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }

    /** The screens that a launch opens. */
    private fun launch(app: MyRadarApplication): Set<String?> {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // Drains every activity start recorded so far. Each nextStartedActivity call removes one
        // start and returns null when none is left, which ends the sequence; the set ignores the
        // order of the starts.
        return generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toSet()
    }

    @Test
    fun theLaunchAfterAnUpdateShowsTheNotesOnce() {
        val app: MyRadarApplication = ApplicationProvider.getApplicationContext()
        // With consent recorded, the first launch goes only to the tutorial.
        app.prefRepository.put(PrivacyPrefKeys.consentCapturedAt, "2026-12-16T12:00:00Z")
        assertEquals(setOf(TutorialActivity::class.java.name), launch(app))
        // A fresh install has no notes to show.
        assertEquals(setOf(MyRadarActivity::class.java.name), launch(app))

        // The app was first installed with an older version.
        app.prefRepository.put(AnalyticsKeys.initialInstallVersionCode, AppInfo.getVersionCode(app).toInt() - 1)
        // An initial install version one below the current code makes this launch open the notes
        // alongside the map. The next launch shows the map alone, because the notes open only
        // once.
        assertEquals(setOf(MyRadarActivity::class.java.name, WhatsNewActivity::class.java.name), launch(app))
        assertEquals(setOf(MyRadarActivity::class.java.name), launch(app))
    }
}
