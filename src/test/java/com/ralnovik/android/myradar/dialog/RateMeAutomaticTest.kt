/*
 * Checks RateMeAutomatic.shouldShow against a stored consent time and a launch count, writing both
 * through given() before each check. The SessionCounter is built on the same PrefRepository, so
 * the "app_launch_count" written here is the session count the rule reads. Each call to given()
 * overwrites both values, so the checks in one test run one after another on fresh inputs.
 */
package com.ralnovik.android.myradar.dialog

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.myradar.dialog.model.automatic.RateMeAutomatic
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.privacy.PrivacyPrefKeys
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The rate-me rule: asked from three days after the first consent, in sessions 10 to 15 only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RateMeAutomaticTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefRepository = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/rateme.preferences_pb") },
        null
    )
    /**
     * RateMeAutomatic and its SessionCounter both read from prefRepository, so the values written
     * in the tests reach the rule without further setup.
     */
    private val rateMe = RateMeAutomatic(prefRepository, SessionCounter(context, prefRepository))

    @After
    fun tearDown() = scope.cancel()

    private fun given(daysSinceConsent: Long, sessions: Long) {
        // The consent time is stored as an ISO-8601 instant string, a whole number of days before
        // the current time.
        prefRepository.put(PrivacyPrefKeys.consentCapturedAt, Instant.now().minus(daysSinceConsent, ChronoUnit.DAYS).toString())
        prefRepository.putLong("app_launch_count", sessions)
    }

    @Test
    fun askedOnlyAfterThreeDaysInSessionsTenToFifteen() {
        // Four days and 12 sessions pass both rules. Two days fails the three-day wait. Sessions
        // 16 and 9 each sit one step outside 10 to 15, so both bounds of the range are checked.
        given(daysSinceConsent = 4, sessions = 12)
        assertTrue(rateMe.shouldShow())

        given(daysSinceConsent = 2, sessions = 12)
        assertFalse(rateMe.shouldShow())

        given(daysSinceConsent = 4, sessions = 16)
        assertFalse(rateMe.shouldShow())

        given(daysSinceConsent = 4, sessions = 9)
        assertFalse(rateMe.shouldShow())
    }

    @Test
    fun noConsentRecordCountsAsNow() {
        // No consent time is written in this test, so it counts as the current time, zero days is
        // under three, and 12 sessions alone do not bring the prompt.
        prefRepository.putLong("app_launch_count", 12)
        assertFalse(rateMe.shouldShow())
    }
}
