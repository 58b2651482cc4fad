/*
 * Robolectric tests of image sharing. The first test drives a real activity: it presses the
 * toolbar's sharing button, clicks the first clickable node in the intro sheet, and waits for a
 * chooser to be started. The other two tests call ShareHelper.processScreenshot directly on a
 * blank bitmap through screenshotChooser, which builds its own PrefRepository over a separate
 * DataStore file and blocks until the call returns. The end-to-end test unwraps nested choosers
 * down to the send intent. It then finds the shared file in the app's screenshots directory by the
 * URI's last path segment, so it relies on the provider URI ending in the file name.
 */
package com.ralnovik.android.myradar.sharing

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.dialog.ui.fragment.SharingIntroBottomSheetDialogFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.time.Instant

/**
 * Sharing: the toolbar's sharing button opens the share sheet; sharing an image captures
 * the map through the renderer (stand-in) into a PNG file and offers it with ACTION_SEND through
 * the app's FileProvider.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class SharingTest {

    /**
     * Flattens the semantics tree depth-first, parent before children, so a search with first
     * picks the earliest match in that order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun sharingAnImageSendsTheCapturedMapThroughTheFileProvider() {
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Uses the activity-scoped ToolbarViewModel that ViewModelProvider returns, then idles the
        // looper for two seconds so the sheet fragment can commit and compose.
        ViewModelProvider(activity)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.SHARING)
        looper.idleFor(Duration.ofSeconds(2))

        // The cast throws if the tag holds some other fragment type or no fragment at all.
        val sheet = activity.supportFragmentManager.findFragmentByTag("dialog_tag") as SharingIntroBottomSheetDialogFragment
        // The ComposeView's first child is its Compose root, and the cast exposes it as
        // ViewRootForTest to reach the semantics owner.
        val root = (sheet.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        // Searches the unmerged tree so a clickable node inside a merged parent can still be
        // found; action!! throws if the matched node's click lambda is null.
        nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

        // The capture finishes off the main thread, so the loop alternates advancing the main
        // looper with real sleeps until an activity start is recorded, for at most 15 seconds of
        // wall time; on timeout chooser stays null and the next assertion fails.
        var chooser: Intent? = null
        val deadline = System.currentTimeMillis() + 15_000
        while (chooser == null && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
            chooser = shadowOf(activity).nextStartedActivity
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        // Unwrap the chooser to the send intent it offers (ShareHelper.processScreenshot).
        var send = chooser!!
        // Choosers may wrap other choosers, so EXTRA_INTENT is followed until a non-chooser intent
        // appears; the !! throws if a chooser carries no target.
        while (send.action == Intent.ACTION_CHOOSER) send = IntentCompat.getParcelableExtra(send, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java)!!
        // The authority must be the package name plus ".fileprovider"; for a package a.b that is
        // a.b.fileprovider.
        assertEquals("${activity.packageName}.fileprovider", uri.authority)
        // Only the URI's last segment is used, resolved under filesDir/screenshots.
        val file = File(activity.filesDir, "screenshots/${uri.lastPathSegment}")
        // A PNG file: its signature starts with 0x89 "PNG".
        assertEquals("PNG", String(file.readBytes().copyOfRange(1, 4)))
    }

    /** The chooser that ShareHelper returns for a plain 400x300 screenshot. */
    private fun screenshotChooser(): Intent = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // A DataStore file of its own keeps these prefs apart from other files in the same
        // filesDir.
        val prefs = PrefRepository(
            context,
            PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/share_helper.preferences_pb") },
            null
        )
        // A blank 400x300 ARGB bitmap: its pixels don't matter, only the intents built around it.
        val screenshot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)

        // The !! fails the test with a NullPointerException if processScreenshot returns null.
        ShareHelper(context, prefs, scope).processScreenshot(screenshot, Instant.now())!!
    }

    @Test
    fun aScreenshotIsOfferedInOneChooserWhoseTargetIsTheSendIntent() {
        val chooser = screenshotChooser()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // There is exactly one level of wrapping here: the chooser's EXTRA_INTENT is itself the
        // send intent.
        assertEquals(Intent.ACTION_SEND, IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    @Test
    fun theViewChoiceOpensTheScreenshotFileAsItsData() {
        val chooser = screenshotChooser()
        val send = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        // single() requires exactly one initial intent, the view choice, and throws on zero or
        // several.
        val view = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The view intent must point at the same content URI that the send intent streams.
        assertEquals(IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java), view.data)
        assertEquals("image/png", view.type)
    }
}
