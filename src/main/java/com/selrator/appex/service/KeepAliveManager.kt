/*
 * Starts and stops the SDK's keep-alive scheduling.
 */
package com.selrator.appex.service

interface KeepAliveManager {
    fun cancel()
    fun schedule()
}
