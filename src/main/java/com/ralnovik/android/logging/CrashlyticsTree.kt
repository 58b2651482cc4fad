/*
 * Timber tree used for non-debuggable builds. VERBOSE, DEBUG and INFO messages are dropped
 * entirely. ERROR messages go to Crashlytics unless they carry one of the three network
 * exceptions. Every other message reaches logcat, and ASSERT messages are also queued to the debug
 * log file.
 */
package com.ralnovik.android.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import timber.log.Timber

class CrashlyticsTree(private val logWriter: DebugLogWriter) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            Log.VERBOSE, Log.DEBUG, Log.INFO -> return
            Log.ERROR -> {
                // Network errors are not reported.
                if (t != null && (t is UnknownHostException || t is SocketTimeoutException || t is SocketException)) {
                    // ignore
                } else if (t == null) {
                    // The priority is written as its number, so an error with tag "Net" logs as
                    // "6/Net: message".
                    FirebaseCrashlytics.getInstance().log("$priority/$tag: $message")
                } else {
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            }
        }

        // Write to logcat for every priority above INFO
        Log.println(priority, tag, message)
        if (priority == Log.ASSERT) {
            // When the tag is null, only the message is written.
            val text = if (tag != null) "$tag: $message" else message
            logWriter.enqueueLine(text)
        }
    }
}
