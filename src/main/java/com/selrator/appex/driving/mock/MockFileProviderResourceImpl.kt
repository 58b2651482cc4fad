/*
 * Serves mock samples from a raw app resource. Each call opens a new stream, and an unknown id
 * throws Resources.NotFoundException.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import java.io.InputStream

internal class MockFileProviderResourceImpl(private val context: Context, val rawResId: Int) :
    MockFileProvider {

    override fun convertToStream(): InputStream = context.resources.openRawResource(rawResId)

    override fun toString(): String = "Mock File Resource Provider: $rawResId"
}
