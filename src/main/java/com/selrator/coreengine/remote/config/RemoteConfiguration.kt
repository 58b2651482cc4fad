/*
 * Holds three engine switches and stores them as Gson JSON under the "RemoteConfiguration"
 * preference. A fresh instance has the engine, collision and phone movement switches on.
 */
package com.selrator.coreEngine.remote.config

import android.content.Context
import com.google.gson.Gson
import com.selrator.coreEngine.common.PreferenceStore

/**
 * The engine's remotely set switches.
 */
class RemoteConfiguration {
    var isEngineEnabled = true
    var isCollisionEnabled = true
    var isPhoneMovementEnabled = true
}

object RemoteConfigurationStore {
    @JvmStatic
    fun save(context: Context, configuration: RemoteConfiguration) =
        PreferenceStore.putString(context, "RemoteConfiguration", Gson().toJson(configuration))
}
