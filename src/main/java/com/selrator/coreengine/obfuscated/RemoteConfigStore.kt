/*
 * Holds the engine's current remote configuration in memory and rebuilds it from the response
 * persisted in preferences. initializeConfigurations runs when the object is first used and again
 * each time RemoteConfigManager.boot runs. getConfigurations returns whatever that last produced,
 * and toJsonString serializes it back to JSON.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.remoteconfig.beans.CoreEngineRemoteConfigurations
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Core engine remote configuration holder
 */
object RemoteConfigStore {

    /**
     * Loaded when the object is first accessed, so the first getConfigurations call already
     * reflects any persisted response.
     */
    private var configurations: CoreEngineRemoteConfigurations = initializeConfigurations()

    /**
     * This method will return the current remote configurations
     */
    fun getConfigurations(): CoreEngineRemoteConfigurations = configurations

    /**
     * Returns current remote configurations as JsonString
     *
     */
    fun toJsonString(): String {
        // The encoder is configured by JsonFlagSetterE2, not by the JsonFlagSetterF used for
        // decoding below.
        val jf = Json(builderAction = JsonFlagSetterE2::configure)
        return jf.encodeToString(jf.serializersModule.serializer<CoreEngineRemoteConfigurations>(), configurations)
    }

    /**
     * Initialize remote configurations from the persisted response, falling back to the defaults
     *
     * @see [configurations]
     */
    fun initializeConfigurations(): CoreEngineRemoteConfigurations {
        try {
            // Failure to obtain the context is caught by the outer handlers, which fall back to
            // the defaults.
            val context: Context = CoreEngineManager.getContext()
            try {
                val persistedRemoteResponse = loadPersistedResponse(context)
                persistedRemoteResponse.let {
                    // The preference default is an empty string, so with no stored response this
                    // branch applies the defaults.
                    if (it.isEmpty()) {
                        configurations = CoreEngineRemoteConfigurations()
                        Logger.debug(
                            "REM_CON_DATA_MOD",
                            "initializeRemoteConfigurations",
                            "persistedRemoteResponse is empty, initialized default config object"
                        )
                    } else {
                        // Decodes the full persisted JSON into a new configuration object that
                        // replaces the current one.
                        val jf =
                            Json(builderAction = JsonFlagSetterF::configure)
                        configurations = jf.decodeFromString(
                            jf.serializersModule.serializer<CoreEngineRemoteConfigurations>(),
                            it
                        )
                        Logger.debug(
                            "REM_CON_DATA_MOD",
                            "initializeRemoteConfigurations",
                            "successfully initialized core engine remote configurations"
                        )
                    }
                }
            } catch (e: Exception) {
                // A read or decode failure resets the configuration to the defaults rather than
                // keeping the previous values.
                configurations = CoreEngineRemoteConfigurations()
                Logger.warn(
                    true,
                    "REM_CON_DATA_MOD",
                    "initializeRemoteConfigurations",
                    "Exception: " + e.localizedMessage
                )
            }
        } catch (e: Exception) {
            configurations = CoreEngineRemoteConfigurations()
            Logger.warn(
                true,
                "REM_CON_DATA_MOD",
                "initializeRemoteConfigurations",
                "Exception: " + e.localizedMessage
            )
        } catch (error: Error) {
            // JVM Errors are also caught, so initialization never throws and always leaves a
            // configuration in place.
            configurations = CoreEngineRemoteConfigurations()
            Logger.warn(
                true,
                "REM_CON_DATA_MOD",
                "initializeRemoteConfigurations",
                "Error: initializeRemoteConfigurations Failed"
            )
        }
        // Every path assigns configurations before this point, so the value returned is the one
        // just applied.
        return configurations
    }

    /***
     * Loads the response persisted from the last configuration fetch
     * @param context context
     */

    private fun loadPersistedResponse(context: Context): String {
        // Same file and key that RemoteConfigManager.persistResponse writes; an empty string is
        // returned when nothing is stored.
        return PreferenceStore.getFromPreference(
            context,
            "remote_config_current",
            "recent_remote_config_response",
            ""
        )
    }

}
