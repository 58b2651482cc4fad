/*
 * Serves mock samples from a file path. Each call opens a new stream, and a missing file throws
 * FileNotFoundException.
 */
package com.selrator.appex.driving.mock

import java.io.File
import java.io.InputStream

internal class MockFileProviderStorageImpl(val fileLocation: String) : MockFileProvider {

    override fun convertToStream(): InputStream = File(fileLocation).inputStream()

    override fun toString(): String = "Mock File Storage Provider: $fileLocation"
}
