/*
 * Reports whether the app is debuggable, using AppInfo with the held context.
 */
package com.ralnovik.android.myradar.prefs

import android.content.Context
import device.info.AppInfo

internal class DebugBuildCheck(private val context: Context) : () -> Boolean {
    override fun invoke(): Boolean = AppInfo.isDebuggable(context)
}
