/*
 * Callback pair reporting whether a file write succeeded or failed, with code and name.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

internal interface FileWriteCallback {
    fun onFileSuccess(context: Context, responseCode: Int, fileName: String?)

    fun onFileFailure(context: Context, responseCode: Int, fileName: String?)
}
