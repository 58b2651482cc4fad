package com.selrator.coreEngine.logging.heartbeat.common

/**
 * The outcome of one heartbeat upload: the HTTP status and the persisted file it came from, or
 * what went wrong.
 */
interface UploadCallback {
    fun onSuccess(code: Int, filePath: String?)
    fun onFailure(code: Int, message: String?)
}
