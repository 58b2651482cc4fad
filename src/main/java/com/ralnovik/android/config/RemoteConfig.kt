/*
 * Wraps Firebase Remote Config. The constructor sets a minimum fetch interval and launches an
 * endless coroutine in the given scope that requests fetch-and-activate every hour and logs each
 * outcome. Reads go through getString, which maps an empty value to null, and getDecodedValue,
 * which parses that string as JSON with the given deserializer. serviceConfig and featureFlags
 * decode fixed keys on every access and fall back to default-constructed objects when the value is
 * missing or cannot be parsed.
 */
package com.ralnovik.android.config

import com.ralnovik.android.config.model.FeatureFlagsConfig
import com.ralnovik.android.config.model.RemoteServiceConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import logging.Logger

class RemoteConfig(remoteConfigScope: CoroutineScope, val json: Json) {
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private var fetchJob: Job? = null

    init {
        // 6 * 60 * 60 = 21,600 seconds, so Firebase serves cached values for six hours between
        // real network fetches, even though the loop below asks hourly.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(6 * 60 * 60L)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        with(fetchJob) {
            this?.cancel()
            fetchJob = remoteConfigScope.launch {

                @Suppress("ControlFlowWithEmptyBody")
                while (true) {
                    // The listener is only registered, not awaited, so the loop does not wait for
                    // a fetch to finish before the next delay begins.
                    remoteConfig.fetchAndActivate().addOnCompleteListener { result ->
                        if (result.isSuccessful) {
                            Logger.info("Remote config fetch success, result ${result.result}")
                        } else {
                            Logger.warn("Remote config fetch failed")
                        }
                    }
                    // 60 * 60 * 1000 = 3,600,000 ms, one hour; the loop stops only when
                    // remoteConfigScope is cancelled, since delay is a cancellation point.
                    delay(60 * 60 * 1000L)
                }
            }
        }
    }

    fun hasKey(key: String) = key in remoteConfig.all

    fun getBoolean(key: String) = remoteConfig.getBoolean(key)

    /**
     * Firebase returns an empty string for a key with no value, so the empty case is logged and
     * reported as null.
     */
    fun getString(key: String): String? = remoteConfig.getString(key).takeUnless {
        if (it.isEmpty()) {
            Logger.info("No remote config object present for key $key")
            true
        } else false
    }

    /**
     * Any decoding exception is logged and turned into null, so callers see a missing value and a
     * malformed one the same way.
     */
    fun <T> getDecodedValue(key: String, deserializer: DeserializationStrategy<T>) = getString(key)?.let { jsonString ->
        try {
            json.decodeFromString(deserializer, jsonString)
        } catch (exception: Exception) {
            Logger.error(exception)
            null
        }
    }

    // Hardcoded default values in case of failure
    val serviceConfig
        get() =
            getDecodedValue("android_services", RemoteServiceConfig.serializer().nullable
            ) ?: RemoteServiceConfig()
    val featureFlags
        get() = getDecodedValue("android_feature_flags", FeatureFlagsConfig.serializer().nullable
        ).also {
            // Logs the decoded value, which may be null, before the default replaces it.
            Logger.info("Remote feature flags: $it")
        } ?: FeatureFlagsConfig()
}
