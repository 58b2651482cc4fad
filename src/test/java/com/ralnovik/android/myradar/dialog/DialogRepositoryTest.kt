/*
 * Drives a DialogRepository through enqueue, flow emission, setShowing and markAsShown, and checks
 * that each dialog's show count gates whether it can be queued again. The counts are stored in a
 * PrefRepository backed by its own DataStore file. The same PrefRepository instance is handed to
 * the repository and to showState, so a count written by one is read by the other. tearDown
 * cancels the scope that the DataStore and the repository share.
 */
package com.ralnovik.android.myradar.dialog

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.dialog.model.AirportsOnboardingDialogModel
import com.ralnovik.android.myradar.dialog.model.ShowCountStatus
import com.ralnovik.android.myradar.prefs.PrefRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The automatic prompts' queue: a dialog is emitted once the one before it is no longer showing, its showing is
 * counted, and a dialog at its show limit or retired is not queued again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogRepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The SupervisorJob keeps one failed child from cancelling the other DataStore and repository
     * work in this scope; tearDown cancels all of it at once.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefRepository = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/dialogs.preferences_pb") },
        null
    )
    private val repository = DialogRepository(prefRepository, scope)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun queuedDialogIsEmittedCountedAndNotQueuedPastItsLimit() = runBlocking {
        val first = AirportsOnboardingDialogModel("Denver International")
        var dismissed = false
        first.onDialogDismissed = { dismissed = true }

        repository.enqueueLast(first)
        // withTimeout bounds the wait, so a queue that never emits fails the test after five
        // seconds instead of hanging runBlocking.
        val emitted = withTimeout(5_000) { repository.asFlow().first() }
        assertSame(first, emitted)
        assertSame(first, repository.getCurrentDialog())

        // Setting showing to true is what counts the showing, so the status read right after has
        // already dropped to Empty.
        repository.setShowing(true)
        // Its limit is one showing.
        assertEquals(ShowCountStatus.Empty, first.showState(prefRepository))
        // Setting showing to false runs the model's onDialogDismissed callback and clears the
        // current dialog, as the next two asserts check.
        repository.setShowing(false)
        assertTrue(dismissed)
        assertEquals(null, repository.getCurrentDialog())

        val again = AirportsOnboardingDialogModel("Denver International")
        repository.enqueueLast(again)
        // This is a new instance that was never shown itself, yet it is not queued, so the skip
        // follows the stored count rather than the object.
        assertFalse(repository.containtsDialog(again))
    }

    @Test
    fun retiredDialogIsNeverQueued() {
        val dialog = AirportsOnboardingDialogModel("Austin-Bergstrom")
        // A model that has never been shown starts with a Count status, below its limit.
        assertTrue(dialog.showState(prefRepository) is ShowCountStatus.Count)

        // markAsShown retires the dialog directly, without the queue or setShowing.
        repository.markAsShown(dialog)

        assertEquals(ShowCountStatus.Empty, dialog.showState(prefRepository))
        // enqueueFirst applies the same limit check as enqueueLast.
        repository.enqueueFirst(dialog)
        assertFalse(repository.containtsDialog(dialog))
    }
}
