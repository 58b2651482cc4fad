/*
 * Wraps a Context as a no-argument function that reports the isProVersion flag.
 */
package com.ralnovik.android.myradar.tectonic

import android.content.Context
import appinfo.isProVersion

private class ProVersionCheck(private val context : Context) : Function0<Boolean> {
    override fun invoke() = context.isProVersion
}
