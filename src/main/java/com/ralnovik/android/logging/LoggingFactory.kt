/*
 * Creates a DebugLogWriter whose file writes run in the given scope. It also picks the Timber tree
 * by whether the app is debuggable, and either tree shares the writer it is given.
 */
package com.ralnovik.android.logging

import android.content.Context
import com.ralnovik.android.myradar.prefs.PrefRepository
import device.info.AppInfo
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

object LoggingFactory {

    fun createLogWriter(
        context: Context,
        prefRepository: PrefRepository,
        coroutineScope: CoroutineScope
    ) =
        DebugLogWriter(context, prefRepository, coroutineScope)

    /**
     * Debuggable builds log every priority to logcat, while other builds use the filtering
     * Crashlytics tree.
     */
    fun createTree(context: Context, debugLogWriter: DebugLogWriter): Timber.Tree =
        if (AppInfo.isDebuggable(context)) {
            LogWriterTree(debugLogWriter)
        } else {
            CrashlyticsTree(debugLogWriter)
        }
}
