package com.selrator.coreEngine.data.behavior.settings.config

import android.content.Context
import com.google.gson.Gson
import com.selrator.coreEngine.common.PreferenceStore

/**
 * Thresholds of the driving-behaviour events (speeding, braking, acceleration), in miles per hour
 * and miles per hour per second.
 */
class BehaviorConfiguration {
    var speedingThresholdMph = 80f
    var brakingThresholdMphPerSecond = 7f
    var accelerationThresholdMphPerSecond = 7f
}

object BehaviorConfigurationStore {
    fun save(context: Context, configuration: BehaviorConfiguration) =
        PreferenceStore.putString(context, "BehaviorConfiguration", Gson().toJson(configuration))
}
