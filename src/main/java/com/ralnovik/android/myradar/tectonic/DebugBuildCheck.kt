/*
 * Wraps a Context as a no-argument function that reports the isDebuggable flag.
 */
package com.ralnovik.android.myradar.tectonic

import android.content.Context
import appinfo.isDebuggable

private class DebugBuildCheck(private val context : Context) : Function0<Boolean> {
    override fun invoke() = context.isDebuggable
}
