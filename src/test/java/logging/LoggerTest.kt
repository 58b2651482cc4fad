/*
 * Checks that lines written through Logger reach the planted Timber trees, and through the app's
 * tree the debug log file. It also checks how Logger formats arguments and passes logs and results
 * to its ICommonEventListener. plantAppTree builds the app's tree from a DataStore-backed
 * PrefRepository and the debug log writer on an IO scope. The second test instead plants a tree
 * that records each line. tearDown uproots every tree, removes the listener and cancels the scope,
 * so no tree or writer outlives its test.
 */
package logging

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.logging.DebugLogWriterModule
import com.ralnovik.android.logging.LogWriterModule
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.interceptors.Request429Filter
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.JsonElement
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** Plain Application: MyRadarApplication is not in the build yet; the tree is planted as it plants it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; tearDown cancels
     * the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() {
        Timber.uprootAll()
        Logger.setListener(null)
        scope.cancel()
    }

    /** Plants the tree as MyRadarApplication does: the tree its DI graph provides, through Logger.addTree. */
    private fun plantAppTree() {
        // The DataStore has a file of its own under filesDir and runs on the test's IO scope.
        val dataStore = PreferenceDataStoreFactory.create(scope = scope) {
            File(context.filesDir, "datastore/logger_test.preferences_pb")
        }
        val prefRepository = PrefRepository(context, dataStore, null)
        val logWriter = DebugLogWriterModule.provideDebugLogWriter(context, prefRepository, scope)
        Logger.addTree(LogWriterModule.provideLogger(context, logWriter))
    }

    @Test
    fun aLineTheAppWritesReachesThePlantedTreeAndTheDebugFile() {
        plantAppTree()
        val request = Request.Builder().url("http://127.0.0.1/v1/radar?frame=1").build()
        // The throttle filter logs every 429 through Logger.log, the ASSERT line that the trees
        // also copy to the debug log file.
        Request429Filter.handleResponse(
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(429)
                .message("Too Many Requests").header("Retry-After", "30").build()
        )
        // The expected line holds the URL without its ?frame=1 query, plus the Retry-After value
        // from the header.
        val line = "429 response received for http://127.0.0.1/v1/radar, Retry-After: 30"
        // Robolectric's ShadowLog holds what reached android.util.Log; the line must be there at
        // ASSERT priority.
        assertTrue(ShadowLog.getLogs().any { it.type == Log.ASSERT && it.msg == line })

        // The line may reach the file after handleResponse returns, so the test polls every 20 ms
        // for up to 5 s.
        val debugFile = File(context.filesDir, "diagnostics/debug_log_0.txt")
        val deadline = System.currentTimeMillis() + 5_000
        while (!(debugFile.exists() && debugFile.readText().contains(line)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertTrue(debugFile.readText().contains(line))
    }

    @Test
    fun formatsArgumentsAndReadsTheCollisionFormsAsTagMethodMessage() {
        val lines = mutableListOf<Triple<Int, String?, String>>()
        // A plain Tree given no explicit tag, so lines logged without one arrive with tag null.
        Logger.addTree(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                lines += Triple(priority, tag, message)
            }
        })
        val heard = mutableListOf<String>()
        val errors = mutableListOf<EventError>()
        Logger.setListener(object : ICommonEventListener {
            override fun onEventPayloadCreated(eventData: JsonElement) = Unit
            override fun onEventOccurred(eventInfo: EventInfo) = Unit
            override fun onError(error: EventError) { errors += error }
            override fun onLog(message: String) { heard += message }
        })

        // The two %s placeholders are filled from the two arguments in order.
        Logger.info("Starting video tracking. Type: %s Start: %s", "live", "now")
        // Three strings are read as tag, method and message. The tag becomes the line's tag and
        // the text becomes "method: message".
        Logger.info("CollisionDetector", "speedThreshold", "Value: 12.0")
        // Logged at ERROR priority and passed to the listener's onError as an EventError.
        Logger.reportResult(20006, "Error using the provided model file", false)

        assertEquals(Triple(Log.INFO, null, "Starting video tracking. Type: live Start: now"), lines[0])
        assertEquals(Triple(Log.INFO, "CollisionDetector", "speedThreshold: Value: 12.0"), lines[1])
        assertEquals(Log.ERROR, lines[2].first)
        // onLog hears the same formatted text as the tree, without the tag.
        assertEquals("speedThreshold: Value: 12.0", heard[1])
        // The error keeps the code, message and flag as given, under the name "collision".
        assertEquals(EventError("collision", 20006, "Error using the provided model file", false), errors.single())
    }
}
