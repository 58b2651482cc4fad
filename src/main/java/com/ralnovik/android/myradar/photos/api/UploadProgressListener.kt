/*
 * Turns byte progress into a whole percentage: 2048 of 5000 bytes gives 40, since integer division
 * truncates 40.96.
 */
package com.ralnovik.android.myradar.photos.api

class UploadProgressListener(private val callback: (Int) -> Unit) :
    ProgressRequestBody.ProgressListener {

    override fun onProgress(bytesWritten: Long, contentLength: Long) {
        callback((bytesWritten * 100 / contentLength).toInt())
    }
}
