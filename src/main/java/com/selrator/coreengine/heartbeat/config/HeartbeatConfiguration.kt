package com.selrator.coreEngine.heartbeat.config

import android.content.Context
import com.google.gson.Gson
import com.selrator.coreEngine.common.PreferenceStore

/**
 * How often the engine reports that it is alive, and how many reports a day it may upload.
 */
class HeartbeatConfiguration {
    var intervalMinutes = 24 * 60
    var dailyUploadLimit = 5
}

object HeartbeatConfigurationStore {
    fun get(context: Context): HeartbeatConfiguration =
        PreferenceStore.getString(context, "HeartbeatConfiguration", null)
            ?.let { Gson().fromJson(it, HeartbeatConfiguration::class.java) } ?: HeartbeatConfiguration()

    fun save(context: Context, configuration: HeartbeatConfiguration) =
        PreferenceStore.putString(context, "HeartbeatConfiguration", Gson().toJson(configuration))
}
