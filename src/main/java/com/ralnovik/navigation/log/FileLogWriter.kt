/*
 * Saves text to a named file under outputDir; exceptions are logged, not rethrown.
 */
package com.ralnovik.navigation.log

import java.io.File

class FileLogWriter(val outputDir: File) : LogWriter {
    override fun write(fileName: String, string: String) {
        try {
            // Replaces any existing file content.
            File(outputDir, fileName).writeText(string)
        } catch (e: Exception) {
            logError("Error writing to file: $e")
        }
    }
}
