/*
 * Exercises the settings pane of MyRadarActivity under Robolectric. The toolbar's settings button,
 * pressed through ToolbarViewModel, opens a SettingsFragment. Its nested NavHostFragment shows the
 * main preferences, and rows tapped there navigate within that host. The helpers find the screen
 * on top through the host's primaryNavigationFragment and idle the main looper after each action,
 * so transactions and navigation finish before the next lookup. Saved values are checked through
 * the app's prefRepository as well as on screen.
 */
package com.ralnovik.android.myradar.preferences

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.prefs2.DataCollectionPrefs
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.dialog.ui.fragment.TripItSignInDialogFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.DebugPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.PhotosAccountPrefFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.PrivacySettingsFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.myradar.privacy.ui.fragment.PrivacyConsentFragment
import com.ralnovik.android.myradar.slidein.assertAboveToolbar
import com.ralnovik.android.myradar.slidein.assertOnScreen
import java.time.Duration
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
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
 * The toolbar's settings button opens the settings pane on the main screen; a unit
 * chosen there is saved and shown again the next time settings open; each row opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    /**
     * JUnit builds a new test instance for each test method, so each test starts with a fresh
     * activity.
     */
    private val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()

    private fun settingsNavHost(): NavHostFragment {
        // single() fails if the pane is closed or if more than one is open.
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        return settings.childFragmentManager.findFragmentById(R.id.settingsNavHost) as NavHostFragment
    }

    /** Taps a row of the screen on top of the settings pane and returns the screen on top after it. */
    private fun tapRow(row: Int): Fragment {
        // The screen on top is read again after idling, because navigation replaces the primary
        // navigation fragment.
        settingsNavHost().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return settingsNavHost().childFragmentManager.primaryNavigationFragment!!
    }

    private fun pressSettings() {
        // The button toggles the pane: one press opens it and the next closes it.
        ViewModelProvider(activity)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openMainSettings(): MainPreferencesFragment {
        pressSettings()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        assertOnScreen(settings.requireView())
        val navHost = settings.childFragmentManager.findFragmentById(R.id.settingsNavHost) as NavHostFragment
        // The host must start on settingsScreen, which is where the main preferences fragment
        // lives.
        assertEquals(R.id.settingsScreen, navHost.navController.currentDestination?.id)
        return navHost.childFragmentManager.fragments.filterIsInstance<MainPreferencesFragment>().single()
    }

    @Test
    fun aChosenTemperatureUnitIsSavedAndShownAgain() {
        val main = openMainSettings()
        val units = main.resources.getStringArray(R.array.prefTempOptions)
        // Picks whichever index is not saved now: 1 if the stored value is 0 (also the default
        // when none is stored), otherwise 0, so the click always changes the pref.
        val chosen = if (main.prefRepository.get(MapPrefs.temperatureUnits, 0) == 0) 1 else 0

        main.requireView().findViewById<PreferenceView>(R.id.prefTemperatureUnits).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicking a position in the dialog's list selects the unit at that index.
        dialog.listView.performItemClick(null, chosen, chosen.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        // The read uses -1 as its default, so a value that was never saved cannot pass as 0.
        assertEquals(chosen, main.prefRepository.get(MapPrefs.temperatureUnits, -1))

        // The same button closes the pane; opened again, the new screen reads the saved unit.
        pressSettings()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SettingsFragment })
        val again = openMainSettings()
        // The summary shows the entry of prefTempOptions at the saved index.
        assertEquals(units[chosen], again.requireView().findViewById<PreferenceView>(R.id.prefTemperatureUnits).summary)
    }

    @Test
    fun photosRowOpensThePhotoAccountAndProductsRowTheStore() {
        openMainSettings()
        assertTrue(tapRow(R.id.prefPhotos) is PhotosAccountPrefFragment)

        // Returns to the main screen before the next row. Clearing the app's started activities
        // leaves only the store launch for the check below.
        settingsNavHost().navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).clearNextStartedActivities()
        // The products row keeps the main screen on top and starts SubscriptionActivity with a
        // store deep link.
        assertTrue(tapRow(R.id.prefProducts) is MainPreferencesFragment)
        val store = shadowOf(app).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, store.component?.className)
        assertEquals(Uri.parse("myradar://store"), store.data)
    }

    @Test
    fun privacyRowOpensPrivacyWhoseConsentReturnsThere() {
        // The app version row must lie above the toolbar rather than under it.
        assertAboveToolbar(openMainSettings().requireView().findViewById(R.id.prefAppVersion))
        val privacy = tapRow(R.id.prefPrivacy) as PrivacySettingsFragment
        val optOut = privacy.requireView().findViewById<SwitchPreferenceView>(R.id.dataOptOutPref)
        // A single click opts out at once, with no consent step in that direction.
        optOut.performClick()
        assertTrue(app.prefRepository.get(DataCollectionPrefs.dataCollectionOptOut, false))

        // Opting in again asks for the consent; Continue records it and goes back to Privacy.
        val consent = tapRow(R.id.dataOptOutPref) as PrivacyConsentFragment
        // Continue stores the opt-in and goes back to the privacy screen, whose switch then reads
        // the stored value.
        consent.requireView().findViewById<Button>(R.id.continueButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.privacySettings, settingsNavHost().navController.currentDestination?.id)
        assertFalse(app.prefRepository.get(DataCollectionPrefs.dataCollectionOptOut, true))
        val back = settingsNavHost().childFragmentManager.primaryNavigationFragment as PrivacySettingsFragment
        assertFalse(back.requireView().findViewById<SwitchPreferenceView>(R.id.dataOptOutPref).getValue())
    }

    @Test
    fun debugRowShowsOnceDebugIsUnlockedAndOpensTheDebugScreen() {
        val main = openMainSettings()
        // The row stays hidden while forceDebug is not set.
        assertEquals(View.GONE, main.requireView().findViewById<View>(R.id.prefDebug).visibility)

        // What the diagnostic report's password stores (DiagnosticReportActivityTest).
        app.prefRepository.put(MapPrefs.forceDebug, true)
        // This press closes the open pane; openMainSettings then opens a new one, whose main
        // screen reads forceDebug again.
        pressSettings()
        openMainSettings()
        assertTrue(tapRow(R.id.prefDebug) is DebugPreferencesFragment)
    }

    @Test
    fun tripItRowQueuesItsSignInDialog() {
        openMainSettings()
        tapRow(R.id.prefTripIt)
        // The queue opens its next dialog within a second.
        var opened: Fragment? = null
        // Up to 100 rounds, each advancing the looper by 100 ms and sleeping 20 ms, so the queue's
        // delayed post can run; the lookup stops once the tag is found.
        repeat(100) {
            if (opened == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
                opened = activity.supportFragmentManager.findFragmentByTag("dialog_tag")
            }
        }
        // The fragment under the dialog tag must be the TripIt sign-in dialog, not just any
        // dialog.
        assertTrue(opened is TripItSignInDialogFragment)
    }
}
