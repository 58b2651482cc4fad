/*
 * Exercises PrefRepository against a real Preferences DataStore file under the Robolectric app's
 * files directory, driven by an IO scope that tearDown cancels. Each test builds one or more
 * repositories on that store and checks the results through the repository's own reads.
 * RecordingListener counts migration callbacks, so the test can tell a construction that migrated
 * from one that only completed. The value-change test collects the change flow on the same scope
 * while the test thread writes, and awaits its first emission.
 */
package com.ralnovik.android.myradar.prefs

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The rules under test need only a Context, not the app start.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrefRepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope the DataStore runs on;
     * tearDown cancels the whole scope after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Every test instance opens the same file path, so the previous instance's scope must be
     * cancelled in tearDown before the next store is built.
     */
    private val dataStore = PreferenceDataStoreFactory.create(scope = scope) {
        File(context.filesDir, "datastore/test.preferences_pb")
    }

    private class RecordingListener : PrefRepository.PrefMigrationListener {
        var starts = 0
        var completes = 0
        override fun onMigrationStart(prefRepository: PrefRepository) { starts++ }
        override fun onMigrationComplete(prefRepository: PrefRepository) { completes++ }
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun migrationRunsOnceAVersionAndEveryStartResetsTheScrubber() {
        val listener = RecordingListener()
        // On a fresh store this construction migrates, so starts = 1 and completes = 1; the put
        // then writes true.
        val first = PrefRepository(context, dataStore, listener)
        first.put(PrefKeys.weatherAnimationScrubberStatus, true)

        // The version is already stored, so this second construction skips the migration (starts
        // stays 1) but still completes (completes becomes 2) and resets the scrubber.
        PrefRepository(context, dataStore, listener)

        // A fresh store reads version 0, so only the first construction migrates; both complete.
        assertEquals(1, listener.starts)
        assertEquals(2, listener.completes)
        // The default here is true, so passing requires a stored false; a removed key would read
        // back as true.
        assertFalse(first.get(PrefKeys.weatherAnimationScrubberStatus, true))
    }

    @Test
    fun typedAndNamedAccessMeetAndRemoveClearsWhateverTypeIsStored() {
        val repository = PrefRepository(context, dataStore, null)
        val units = PrefKey.StringKey("units")
        val speed = PrefKey.IntKey("speed")

        repository.put(units, "metric")
        // A named write and a typed read meet on the same entry: "speed" written with putInt reads
        // back through IntKey("speed") as 2.
        repository.putInt("speed", 2)

        assertEquals("metric", repository.getStringOrNull("units"))
        assertEquals(2, repository.get(speed, 0))
        assertTrue(repository.contains("speed"))

        repository.remove(units)
        // A BooleanKey with the same name clears the Int entry, so remove matches by name and not
        // by the stored type.
        repository.remove(PrefKey.BooleanKey("speed"))
        assertNull(repository.getOrNull(units))
        assertFalse(repository.contains("speed"))
    }

    @Test
    fun joinEnabledTagsDropsTheTagsOfDisabledCategories() {
        val repository = PrefRepository(context, dataStore, null)
        val storms = PrefKey.BooleanKey("storms")
        val floods = PrefKey.BooleanKey("floods")
        repository.put(storms, false)
        repository.put(floods, true)

        // storms is false, so its tags b and d drop out; floods is true and a stays; c has no
        // category and stays. Order follows the linked set, giving "a,c".
        val joined = repository.joinEnabledTags(
            linkedSetOf("a", "b", "c", "d"),
            mapOf(storms to listOf("b", "d"), floods to listOf("a"))
        )

        assertEquals("a,c", joined)
        // With no tags the result is an empty string, whatever the map holds.
        assertEquals("", repository.joinEnabledTags(emptySet(), mapOf(storms to listOf("b"))))
    }

    @Test
    fun migrateStringToIntCopiesOnlyNumbers() {
        val repository = PrefRepository(context, dataStore, null)
        repository.putString("temperature_units", "1")
        repository.putString("wind_units", "fast")

        repository.migrateStringToInt(PrefKey.IntKey("temperature_units"))
        repository.migrateStringToInt(PrefKey.IntKey("wind_units"))

        // The default -1 would show up if no Int had been written; the string "1" became the Int
        // 1.
        assertEquals(1, repository.get(PrefKey.IntKey("temperature_units"), -1))
        // A value that is no number stays as the string it was.
        assertEquals("fast", repository.getStringOrNull("wind_units"))
    }

    @Test
    fun valueChangeFlowSendsOnlyChangedWatchedKeys() = runBlocking {
        val repository = PrefRepository(context, dataStore, null)
        val watched = PrefKey.BooleanKey("watched")
        repository.put(watched, false)

        // Starting the collector on the scope lets it run while the test thread writes;
        // withTimeout makes a flow that never emits fail after 5 s instead of hanging.
        val received = scope.async {
            withTimeout(5_000) { repository.getValueChangeFlowForPrefKey(watched).first() }
        }
        // Edits that leave the watched value as it is send nothing.
        Thread.sleep(300)
        // The unwatched key changes, and then the watched key is written with the value it already
        // held; neither should emit.
        repository.putBoolean("other", true)
        repository.put(watched, false)
        // Only this write changes the watched value, so the first emission is a map of its key to
        // true.
        repository.put(watched, true)
        assertEquals(mapOf(Pair(watched.key, true)), received.await())
    }
}
