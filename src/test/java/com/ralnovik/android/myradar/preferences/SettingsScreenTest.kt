package com.ralnovik.android.myradar.preferences

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 16: the toolbar's settings button opens the settings pane on the main screen; a unit
 * chosen there is saved and shown again the next time settings open.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()

    private fun pressSettings() {
        ViewModelProvider(activity)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.SETTINGS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openMainSettings(): MainPreferencesFragment {
        pressSettings()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val navHost = settings.childFragmentManager.findFragmentById(R.id.settingsNavHost) as NavHostFragment
        assertEquals(R.id.settingsScreen, navHost.navController.currentDestination?.id)
        return navHost.childFragmentManager.fragments.filterIsInstance<MainPreferencesFragment>().single()
    }

    @Test
    fun aChosenTemperatureUnitIsSavedAndShownAgain() {
        val main = openMainSettings()
        val units = main.resources.getStringArray(R.array.prefTempOptions)
        val chosen = if (main.prefRepository.get(MapPrefs.temperatureUnits, 0) == 0) 1 else 0

        main.requireView().findViewById<PreferenceView>(R.id.prefTemperatureUnits).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, chosen, chosen.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chosen, main.prefRepository.get(MapPrefs.temperatureUnits, -1))

        // The same button closes the pane; opened again, the new screen reads the saved unit.
        pressSettings()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SettingsFragment })
        val again = openMainSettings()
        assertEquals(units[chosen], again.requireView().findViewById<PreferenceView>(R.id.prefTemperatureUnits).summary)
    }
}
