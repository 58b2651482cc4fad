package com.selrator.coreEngine.heartbeat.core.alarm

import android.content.Context
import com.selrator.coreEngine.heartbeat.config.HeartbeatConfigurationStore

/**
 * When the next heartbeat is due: [calculate] gives the delay from now, in milliseconds, by the
 * configured interval.
 */
class HeartbeatAlarmTime(private val context: Context) {
    fun calculate(): Long = HeartbeatConfigurationStore.get(context).intervalMinutes * 60_000L
}
