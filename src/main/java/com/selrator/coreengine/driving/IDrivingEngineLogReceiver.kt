package com.selrator.coreEngine.driving

import java.io.File

/**
 * Receives the engine's activity log file, or null when there is none.
 */
fun interface IDrivingEngineLogReceiver {
    fun onLogsReceived(logFile: File?)
}
