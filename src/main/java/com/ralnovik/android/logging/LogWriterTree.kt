/*
 * Debug-build Timber tree that sends every message to logcat and also queues ASSERT messages to
 * the debug log file.
 */
package com.ralnovik.android.logging

import android.util.Log
import timber.log.Timber

class LogWriterTree(private val logWriter: DebugLogWriter) : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag, message)
        if (priority == Log.ASSERT) {
            // A null tag is written as "null: message".
            logWriter.enqueueLine("$tag: $message")
        }
    }

    override fun createStackElementTag(element: StackTraceElement): String {
        // Builds tags such as "(MainActivity.kt:42)#onCreate".
        return "(" + element.fileName + ":" + element.lineNumber + ")#" + element.methodName
    }
}
