/*
 * Builds a new snapshot from the stored heartbeat configuration on every getInstance call. A null
 * context, or nothing stored, gives the defaults, so the daily upload limit is then 5.
 */
package com.selrator.coreEngine.heartbeat.config

import android.content.Context

/**
 * The heartbeat settings in force, read from the stored HeartbeatConfiguration.
 */
class HeartbeatConfig private constructor(val settings: Settings) {

    class Settings(val limits: Limits)

    class Limits(val dailyUploadLimit: Int)

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): HeartbeatConfig {
            val configuration = context?.let { HeartbeatConfigurationStore.get(it) } ?: HeartbeatConfiguration()
            return HeartbeatConfig(Settings(Limits(configuration.dailyUploadLimit)))
        }
    }
}
