/*
 * Wraps the Firebase Remote Config singleton. A coroutine started at construction keeps fetching
 * and activating values, and the getters read whatever values are active at that moment. A string
 * value can be decoded into a typed object with kotlinx serialization, and an empty or undecodable
 * value becomes null.
 */
package com.ralnovik.android.myradar.config

import logging.Logger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/**
 * Exposes a nullable instance of T which is the deserialized value of a Remote Config JSON string.
 * Fetches/activates the latest Remote Config at 1 hour intervals.
 */
class RemoteConfig(
    remoteConfigScope: CoroutineScope,
    private val json: Json
) {
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private var fetchJob: Job? = null

    init {
        // 6 × 60 × 60 = 21,600 seconds; fetches requested inside this window may be answered from
        // cached values.
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(6 * 60 * 60)
                .build()
        )
        fetchJob?.cancel()
        fetchJob = remoteConfigScope.launch {
            while (true) {
                // fetchAndActivate returns a Task without suspending, so the loop never waits for
                // it, and the listener only logs the outcome.
                remoteConfig.fetchAndActivate()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Logger.info("Remote config fetch success, result ${task.result}")
                        } else {
                            Logger.warn("Remote config fetch failed")
                        }
                    }

                // 3,600,000 ms is one hour; the loop ends only when remoteConfigScope is
                // cancelled.
                delay(60 * 60 * 1000L)
            }
        }
    }

    /**
     * Returns null both when the key has no non-empty value and when decoding throws, so the
     * result alone cannot tell the two cases apart.
     */
    fun <T> decodeConfigObject(key: String, deserializer: DeserializationStrategy<T>) =
        getConfigString(key)?.let {
            Logger.info("Attempting deserialization of remote config object: $it")
            try {
                json.decodeFromString(deserializer, it)
            } catch (e: Exception) {
                Logger.error(e)
                null
            }
        }

    fun getConfigString(key: String) =
        remoteConfig.getString(key).takeIf {
            // apply returns the Boolean itself, so takeIf still receives the isNotEmpty result
            // while the block logs the empty case.
            it.isNotEmpty().apply {
                if (!this) Logger.info("No remote config object present for key $key")
            }
        }

    fun getBoolean(key: String) = remoteConfig.getBoolean(key)

    fun containsKey(key: String) = remoteConfig.all.containsKey(key)
}
