/*
 * Overwrites the file with the stream's full contents and returns that same file for chaining.
 */
package com.selrator.appex.core.io

import java.io.File
import java.io.InputStream

fun File.copyInputStreamToFile(inputStream: InputStream): File {
    this.outputStream().use { fileOut -> inputStream.copyTo(fileOut) }
    return this
}
