/*
 * Looks up the current process name by matching this process's PID against the running app
 * processes that ActivityManager reports.
 */
package com.selrator.appex.core.io

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log

@SuppressWarnings("TooGenericExceptionCaught")
fun Context.fetchCurrentProcessName(): String? {
    try {
        val myPID = Process.myPid()

        val activityService = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (procInfo in activityService.runningAppProcesses) {
            if (procInfo.pid == myPID) {

                return procInfo.processName
            }
        }
    } catch (e: Exception) {
        Log.e("Arity", "Failed to detect process name", e)
    }
    // Reached when no entry matches or the lookup threw, so callers must handle null.
    return null
}
