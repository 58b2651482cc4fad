/*
 * Each test opens MyRadarActivity, signs up a photos account through PhotoRegViewModel against the
 * PhotosStubServer that the companion starts on port 8100, then works through the settings
 * screens. Navigation is followed in the NavHostFragment nested inside SettingsFragment, and the
 * Compose dialogs are reached by walking the semantics trees of every dialog window that is
 * showing. Account calls finish off the main thread, so waitFor alternates short looper idles with
 * real sleeps until a value appears. The view models come from ViewModelProvider(map), so they are
 * scoped to the activity that holds the screens.
 */
package com.ralnovik.android.myradar.photos

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.photos.model.RequestOutcome
import com.ralnovik.android.myradar.photos.viewmodel.PhotoRegViewModel
import com.ralnovik.android.myradar.photos.viewmodel.PhotosUserAccountViewModel
import com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountDeletionPrefFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountPrefFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.photos.PhotosStubServer

/**
 * The photo account in the settings (photos job): a signed-up user finds the photos account row,
 * signs out through the sign-out dialog, or deletes the account at the photos stand-in (port 8100)
 * through the deletion screen and its two dialogs, and is back on the settings screen.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoAccountSettingsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, set up to
     * resumed.
     */
    private val map = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
    private val account = ViewModelProvider(map)[PhotosUserAccountViewModel::class.java]

    /**
     * idleFor moves the looper clock 20 ms ahead, so posts delayed within that window run as well.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Up to 500 rounds of a 20 ms idle plus a 20 ms sleep, about 20 s at least; one last find runs
     * before failing.
     */
    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(500) {
            find()?.let { return it }
            idle()
            Thread.sleep(20)
        }
        return find() ?: error("nothing came")
    }

    private fun <T : Any> LiveData<T>.await(condition: (T) -> Boolean = { true }): T {
        // An empty observer keeps the LiveData active, so a value that is only produced while
        // observed can arrive; it is never removed.
        observeForever { }
        return waitFor { value?.takeIf(condition) }
    }

    /** Signs up, activates and names the account through the registration's view model. */
    private fun signUp(email: String, name: String) {
        val registration = ViewModelProvider(map)[PhotoRegViewModel::class.java]
        registration.sendActivation(email).observeForever { }
        // Waits for Pending after the activation is sent, before authorising.
        registration.state.await { it == RequestOutcome.Pending }
        registration.authorize().await()
        registration.checkActivationStatus().observeForever { }
        // Waits for Unknown after the activation check, before the name is set.
        registration.state.await { it == RequestOutcome.Unknown }
        registration.setUsername(name).observeForever { }
        // Any value of flag counts as the name being saved.
        registration.flag.await()
    }

    private fun settingsNav(): NavHostFragment {
        // single() requires exactly one SettingsFragment on the activity.
        val settings = map.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        return settings.childFragmentManager.findFragmentById(R.id.settingsNavHost) as NavHostFragment
    }

    /**
     * The last child of the nav host is the destination on top.
     */
    private fun shown(): Fragment = settingsNav().childFragmentManager.fragments.last()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Taps the button labelled [text] in the Compose dialog that is showing. */
    private fun tapInDialog(text: String) {
        // Collects every view under the dialog's decor view that is a ViewRootForTest, descending
        // through each ViewGroup.
        fun roots(view: View): List<ViewRootForTest> =
            listOfNotNull(view as? ViewRootForTest) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty())
        // Flattens a semantics tree, the node itself first.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        // Retried with waitFor, because the dialog may show only after work off the main thread.
        val node = waitFor {
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { roots(it.window!!.decorView) }
                .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }
        // A text node often has no click action itself, so its parents are walked up to the first
        // node that has one.
        val button = generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
        // The click action is invoked directly, without a touch event.
        button.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun openPhotoAccount() {
        // Opens the settings as the toolbar's settings button would.
        ViewModelProvider(map)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.SETTINGS)
        idle()
        val main = shown() as MainPreferencesFragment
        // The row must be visible before it is clicked; after sign-out the same row is expected
        // hidden.
        click(main.requireView().findViewById<PreferenceView>(R.id.prefPhotosUserAccount).also { assertTrue(it.isShown) })
        assertTrue(shown() is PhotosAccountPrefFragment)
    }

    @Test
    fun signOutForgetsTheAccount() {
        signUp("ann@example.com", "Ann")
        openPhotoAccount()
        click(shown().requireView().findViewById(R.id.prefPhotosSignOut))
        tapInDialog(map.getString(R.string.photos_dialogfragments_sign_out_text_primary))

        assertFalse(account.isUserAccountActive())
        // Waits until navigation has come back to the main settings screen.
        val main = waitFor { shown() as? MainPreferencesFragment }
        assertFalse(main.requireView().findViewById<View>(R.id.prefPhotosUserAccount).isShown)
    }

    @Test
    fun deletedAccountIsGoneAndSettingsShowAgain() {
        signUp("bob@example.com", "Bob")
        openPhotoAccount()
        val deleteRow = shown().requireView().findViewById<PreferenceView>(R.id.prefPhotosDeleteAccount)
        // The deletion row shows the summary from its string resource.
        assertEquals(map.getString(R.string.photosDeleteAccountSummary), deleteRow.summary)
        click(deleteRow)
        val deletion = shown() as PhotosAccountDeletionPrefFragment
        click(deletion.requireView().findViewById(R.id.deleteButton))
        // The deletion needs the second and the third dialog to be confirmed, in that order.
        tapInDialog(map.getString(R.string.secondDialogPrimaryButton))
        tapInDialog(map.getString(R.string.thirdDialogButton))

        assertFalse(account.isUserAccountActive())
        // Passes once the main settings screen is on top again.
        waitFor { shown() as? MainPreferencesFragment }
    }

    companion object {
        private lateinit var stub: PhotosStubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            // Started once before the class, on the port the photos calls are sent to.
            stub = PhotosStubServer.start(8100)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
