/*
 * Logging settings: on or off, immediate exception sync, and the sync interval.
 */
package com.selrator.appex.logging

interface LoggingConfig {
    val syncExceptionsInRealTime: Boolean
    val enableLogging: Boolean
    val syncInterval: Long
}
