/*
 * Request body that streams a file in chunks of up to 2048 bytes. After each chunk it reports the
 * cumulative bytes written to a listener, and the total comes from the file's length.
 */
package com.ralnovik.android.myradar.photos.api

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source

class ProgressRequestBody(
    private val mediaType: MediaType?,
    private val file: File,
    private val listener: ProgressListener
) : RequestBody() {

    override fun contentLength() = file.length()

    override fun contentType() = mediaType

    override fun writeTo(sink: BufferedSink) {
        // Each call reopens the file and restarts the count at zero, so a second write starts its
        // progress again from the beginning.
        file.source().use { fileSource ->
            val buffer = Buffer()
            val totalBytes = contentLength()
            var uploaded = 0L
            while (true) {
                // Each pass moves at most 2048 bytes, and -1 marks end of file. A 5000-byte file
                // reports 2048, 4096 and then 5000.
                val read = fileSource.read(buffer, 2048)
                if (read == -1L)
                    break
                sink.write(buffer, read)
                // Flushing after each chunk pushes it downstream before the count is reported, so
                // progress follows what has left this body's buffer.
                sink.flush()
                uploaded += read
                listener.onProgress(uploaded, totalBytes)
            }
        }
    }

    fun interface ProgressListener {

        fun onProgress(bytesWritten: Long, contentLength: Long)
    }
}
