/*
 * Appends timestamped lines to a debug log file from a coroutine launched in the given scope.
 * enqueueLine never suspends: it pushes into a shared flow with five buffer slots, and the single
 * collector appends the lines one at a time in order. Lines emitted before the collector
 * subscribes are lost. The file is chosen lazily on the first write, and its index is persisted in
 * prefs so the app keeps using the same file across launches.
 */
package com.ralnovik.android.logging

import android.content.Context
import com.ralnovik.android.myradar.prefs.PrefRepository
import java.io.File
import java.io.IOException
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DebugLogWriter(
    private val context: Context,
    private val prefRepository: PrefRepository,
    fileWriteScope: CoroutineScope
) {
    private val logFlow = MutableSharedFlow<String>(extraBufferCapacity = 5)

    // Alternates between two log files, starting over in the other one once the current exceeds 2 MB
    private val debugFile: File by lazy {
        var fileNumber = readFileNumber(prefRepository)
        var file = File(context.filesDir, "diagnostics/debug_log_$fileNumber.txt")
        // The limit is 2,097,152 bytes. Only a file larger than this causes a switch.
        if (file.exists() && file.length() > 1024 * 1024 * 2) {
            // The index alternates 0 → 1 → 0, because (1 + 1) % 2 = 0.
            fileNumber++
            fileNumber %= 2
            saveFileNumber(prefRepository, fileNumber)
            file = File(context.filesDir, "diagnostics/debug_log_$fileNumber.txt")
            // The other file is deleted so that the new round starts empty.
            file.delete()
        } else {
            // Saving here also stores the default 0 the first time.
            saveFileNumber(prefRepository, fileNumber)
        }

        if (!file.exists()) {
            // mkdir creates only the "diagnostics" directory itself, not missing parents.
            file.parentFile?.mkdir()

            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        file
    }

    init {
        fileWriteScope.launch {
            logFlow.collect(LogLineCollector())
        }
    }

    private fun readFileNumber(prefRepository: PrefRepository): Int =
        prefRepository.getInt("debug_log_file_no", 0)

    private fun saveFileNumber(prefRepository: PrefRepository, fileNumber: Int) =
        prefRepository.putInt("debug_log_file_no", fileNumber)

    /**
     * Returns false and drops the line when all five buffer slots are full.
     */
    fun enqueueLine(line: String): Boolean =
        logFlow.tryEmit(line)

    private inner class LogLineCollector : FlowCollector<String> {
        override suspend fun emit(value: String) = try {
            // The first call here triggers the lazy file selection on the collector's coroutine.
            debugFile.appendText(
                LocalDateTime.now().toString() + ": " + value + "\n"
            )
        } catch (throwable: Throwable) {
            // A failed write is ignored so that it never crashes the app.
        }
    }
}
