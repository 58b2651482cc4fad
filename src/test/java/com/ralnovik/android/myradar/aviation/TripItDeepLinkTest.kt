package com.ralnovik.android.myradar.aviation

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.aviation.utils.getAccessToken
import com.ralnovik.android.myradar.aviation.utils.getAccessTokenSecret
import com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The TripIt sign-in from the settings: the TripIt row opens the sign-in dialog, whose button opens
 * the sign-in page in the browser; the page's redirect, with both tokens in its query, is resolved
 * by the system to the running map screen, which stores them, and the row then reads signed in.
 */
@RunWith(RobolectricTestRunner::class)
class TripItDeepLinkTest {
    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /**
     * idleFor moves the looper clock forward and runs tasks that fall due in that time, not only
     * those already runnable.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Taps the button labelled [text] in the Compose dialog that is showing. */
    private fun tapInDialog(text: String) {
        // Recurses down the view tree, collecting every view that is a ViewRootForTest, as Compose
        // hosts are.
        fun roots(view: View): List<ViewRootForTest> =
            listOfNotNull(view as? ViewRootForTest) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty())
        // Flattens a semantics tree depth-first, root first.
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
        var node: SemanticsNode? = null
        // Up to 50 rounds. Once found, the node is kept by the elvis, but the rounds still run, so
        // the dialog gets 5 s of looper time either way.
        repeat(50) {
            node = node ?: ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { roots(it.window!!.decorView) }
                .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            idle()
        }
        // The label's text node usually carries no click action itself. Climbing its parents
        // reaches the first node that does, which is the button; first() throws if none has one.
        val button = generateSequence(node ?: error("no dialog shows $text")) { it.parent }.first { SemanticsActions.OnClick in it.config }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * CATEGORY_BROWSABLE marks this as a link followed from a browser. Resolution then only
     * matches activities whose filters accept browsable links.
     */
    private val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("myradar://tripit?access_token=token-7&access_token_secret=secret-7"))
        .addCategory(Intent.CATEGORY_BROWSABLE)

    /** Opens the settings and taps the TripIt row; answers the row. */
    private fun openTripIt(map: MyRadarActivity): PreferenceView {
        // Settings is opened through the toolbar's view model, not by clicking a view.
        ViewModelProvider(map)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.SETTINGS)
        idle()
        val settings = map.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        // SettingsFragment hosts a NavHostFragment, and the preference list is that host's child.
        // single() fails if there is none or more than one.
        val main = (settings.childFragmentManager.findFragmentById(R.id.settingsNavHost) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<MainPreferencesFragment>().single()
        // The row is returned after the click so a test can read its summary once the sign-in has
        // finished.
        return main.requireView().findViewById<PreferenceView>(R.id.prefTripIt).apply { performClick() }
    }

    @Test
    fun signInFromTheSettingsStoresTheRedirectsTokens() {
        val controller = Robolectric.buildActivity(MyRadarActivity::class.java).setup()
        val map = controller.get()
        val row = openTripIt(map)
        tapInDialog(map.getString(R.string.signInToTripIt))
        // Only the action of the sign-in intent is checked.
        val signIn = shadowOf(map).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, signIn.action)

        // resolveActivity returns null when no filter matches, and the !! then fails the test.
        val target = app.packageManager.resolveActivity(redirect, 0)!!.activityInfo
        assertEquals(MyRadarActivity::class.java.name, target.name)
        // the map screen runs (single task): the system hands it the redirect
        controller.pause().newIntent(redirect.setClassName(app, target.name)).resume()
        idle()
        assertEquals("token-7", app.prefRepository.getAccessToken())
        assertEquals("secret-7", app.prefRepository.getAccessTokenSecret())
        // The row's summary updates in place; the row is not opened again.
        assertEquals(map.getString(R.string.signed_in_to_tripit_summary_text), row.summary)
    }

    @Test
    fun signOutHoldsWhenTheMapResumes() {
        // Here the redirect is the launch intent, so the tokens arrive through onCreate.
        val controller = Robolectric.buildActivity(MyRadarActivity::class.java, redirect.setClass(app, MyRadarActivity::class.java)).setup()
        idle()
        assertEquals("token-7", app.prefRepository.getAccessToken())
        openTripIt(controller.get())
        tapInDialog(controller.get().getString(R.string.signOut))
        // The launch intent still carries the tokens. The resume must not store them again.
        controller.pause().resume()
        idle()
        // A signed-out token reads as "", not null.
        assertEquals("", app.prefRepository.getAccessToken())
    }
}
