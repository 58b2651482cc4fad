/*
 * Checks, under Robolectric, that the application the runner creates has been injected and has
 * already run its startup steps by the time a test starts. The first test reads the results of
 * those steps: the injection flag, the WorkManager worker factory, stored preference values, the
 * start uptime and the process lifecycle state. The second test checks that calling inject() again
 * keeps the same objects.
 */
package com.ralnovik.android.myradar.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.analytics.AnalyticsKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import worker.AppWorkerFactory

@RunWith(RobolectricTestRunner::class)
class MyRadarApplicationTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun onCreateInjectsThroughTheComponentAndRunsTheStartupSteps() {
        assertTrue(app.injected)
        assertTrue(app.workManagerConfiguration.workerFactory is AppWorkerFactory)
        // initPreferences ran: the first process start counts 1 and keeps the install version.
        assertEquals(1, app.prefRepository.get(AnalyticsKeys.onCreateCount, 0))
        // The -1 default only comes back if nothing was stored, so this proves the install version
        // was saved.
        assertNotEquals(-1, app.prefRepository.get(AnalyticsKeys.initialInstallVersionCode, -1))
        assertTrue(app.appStartUptimeMillis > 0)
        // The process lifecycle has been driven to at least CREATED during start.
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
    }

    @Test
    fun injectionHappensOnceAndTheComponentIsShared() {
        val prefRepository = app.prefRepository
        // A second call must not replace the preference repository that the first injection set.
        app.inject()
        assertTrue(prefRepository === app.prefRepository)
        assertTrue(app.generatedComponent() === app.generatedComponent())
    }
}
