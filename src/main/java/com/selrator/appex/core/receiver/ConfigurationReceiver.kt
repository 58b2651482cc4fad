package com.selrator.appex.core.receiver

/**
 * Listens for the keep-alive broadcasts that the SDK schedules.
 */
interface ConfigurationReceiver {
    fun registerReceiver()

    fun unregisterReceiver()
}
