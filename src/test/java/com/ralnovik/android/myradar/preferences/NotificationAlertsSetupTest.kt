package com.ralnovik.android.myradar.preferences

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.notifications.NotificationsStub
import com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradarpro.R
import device.info.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * On the notifications screen of the settings pane, turning alerts on uploads the alert
 * tags to the notifications stand-in without the do-not-disturb hours (10 PM to 7 AM by default);
 * turning do-not-disturb off uploads them again with every hour.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationAlertsSetupTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun awaitTags(deviceId: String, until: (Set<String>) -> Boolean): Set<String> {
        repeat(100) {
            idle()
            notifications.server.tagsOf(deviceId)?.takeIf(until)?.let { return it }
            Thread.sleep(100)
        }
        error("no matching tags uploaded for $deviceId: ${notifications.server.tagsOf(deviceId)}")
    }

    @Test
    fun alertsAndQuietHoursChosenOnTheNotificationsScreenAreUploaded() {
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        // What the "notification settings" button of the in-app alert dialogs does
        ViewModelProvider(activity)[SlideInViewModel::class.java].openNotificationPreferencesScreen()
        idle()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        val navHost = settings.childFragmentManager.findFragmentById(R.id.settingsNavHost) as NavHostFragment
        val screen = navHost.childFragmentManager.fragments.filterIsInstance<NotificationsPreferencesFragment>().single()
        val deviceId = with(AppInfo) { (activity.application as MyRadarApplication).prefRepository.getOrCreateDeviceGuid() }

        screen.requireView().findViewById<View>(R.id.allNotifPrefView).performClick()
        val quiet = awaitTags(deviceId) { tags -> "spc.conv.2" in tags }
        // Do-not-disturb is on by default from 10 PM to 7 AM: those nine hours are left out.
        assertEquals(15, quiet.count { it.startsWith("hour.") })

        screen.requireView().findViewById<View>(R.id.cbDndPrefView).performClick()
        val allHours = awaitTags(deviceId) { tags -> tags.count { it.startsWith("hour.") } == 24 }
        assertEquals(quiet.filterNot { it.startsWith("hour.") }.toSet(), allHours.filterNot { it.startsWith("hour.") }.toSet())
    }

    companion object {
        @ClassRule
        @JvmField
        val notifications = NotificationsStub()
    }
}
