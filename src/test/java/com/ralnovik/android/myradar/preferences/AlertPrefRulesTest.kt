/*
 * Checks DndTagHelper and PrefViewModel against a real DataStore file in the test's files
 * directory. The default time zone is forced to UTC before each test and restored after it. The
 * do-not-disturb tests store start and end hours as text and compare the set of hour tags left
 * enabled. The filter test loads the alert screen's default values, switches one warning type off
 * and splits the built filter on commas.
 */
package com.ralnovik.android.myradar.preferences

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.prefs2.NotificationPrefs
import app.prefs2.TagSetPrefs
import app.prefs2.WarningTypePrefs
import com.ralnovik.android.myradar.preferences.dnd.DndTagHelper
import com.ralnovik.android.myradar.preferences.dnd.DndTagHelper.Companion.tagsInRange
import com.ralnovik.android.myradar.preferences.ui.fragment.AlertPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.File
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The rules the alert setup rests on: do-not-disturb hours as stored ("10 PM") and as they reach
// the tag upload, and the alert map filter built from the alert type switches.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlertPrefRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The DataStore runs in scope, which tearDown cancels after the time zone is restored.
     */
    private val repository = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/dnd.preferences_pb") },
        null
    )
    private val helper = DndTagHelper(repository)
    /**
     * Read when the test instance is built, before utc() changes it, so tearDown can put it back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        scope.cancel()
    }

    /**
     * Turns hour numbers into tag names: for example, 7..9 becomes hour.7, hour.8 and hour.9.
     */
    private fun hours(range: Iterable<Int>) = range.map { "hour.$it" }.toSet()

    @Test
    fun quietHoursAcrossMidnightLeaveTheDaytimeHoursEnabled() {
        repository.put(NotificationPrefs.doNotDisturbSetting, true)
        helper.setStartHourTag("10 PM")
        helper.setEndHourTag("7 AM")

        // From 10 PM to 7 AM, hours 22, 23 and 0 to 6 are quiet, which leaves the fifteen tags
        // from 7 to 21.
        assertEquals(hours(7..21), helper.getDefaultEnabledTags())
        // A range inside one day keeps the hours before its start and from its end on.
        assertEquals(hours((0..1) + (12..23)), tagsInRange("hour.2", "hour.12"))
    }

    @Test
    fun everyHourStaysEnabledWhenDndIsOffOrAnHourCannotBeRead() {
        repository.put(NotificationPrefs.doNotDisturbSetting, false)
        helper.setStartHourTag("10 PM")
        helper.setEndHourTag("7 AM")
        // With do-not-disturb off, the stored hours are ignored and all 24 tags stay enabled.
        assertEquals(hours(0..23), helper.getDefaultEnabledTags())

        repository.put(NotificationPrefs.doNotDisturbSetting, true)
        // A 24-hour time such as 22:00 cannot be read as a start hour, so no hour is left out.
        helper.setStartHourTag("22:00")
        assertEquals(hours(0..23), helper.getDefaultEnabledTags())
        // A tag whose hour part is not a number also yields every hour.
        assertEquals(hours(0..23), tagsInRange("hour.x", "hour.7"))
    }

    @Test
    fun aSwitchedOffAlertTypeDropsItsTagsFromTheMapFilter() {
        // Seeds the repository with the alert screen's defaults; only boolean and string-set keys
        // are written, and other key types are skipped.
        @Suppress("UNCHECKED_CAST")
        AlertPreferencesFragment.defaultPrefValues.forEach { (key, value) ->
            when (key) {
                is PrefKey.BooleanKey -> repository.put(key, value as Boolean)
                is PrefKey.StringSetKey -> repository.put(key, value as Set<String>)
                else -> Unit
            }
        }
        val prefViewModel = PrefViewModel(repository)
        // The first assert below expects this one switch to remove every tag in
        // thunderstormTornadoTags, while other tags, such as nws.hu.w, stay in the filter.
        prefViewModel.setBoolean(WarningTypePrefs.sws, false)

        // buildTagsFilter returns a single comma-joined string, which is split into tags here.
        val filter = prefViewModel.buildTagsFilter(
            prefViewModel.getStringSet(TagSetPrefs.alertMapTagsSet),
            AlertPreferencesFragment.warningTypeTags
        ).split(",")

        assertFalse(filter.any { it in AlertPreferencesFragment.thunderstormTornadoTags })
        assertTrue("nws.hu.w" in filter)
    }
}
