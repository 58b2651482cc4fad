/*
 * Keeps a state flow of configuration values taken from a web request and copies parts of each
 * response into preferences. At construction it restores the last stored tectonic_raw JSON from
 * preferences, so configFlow can hold earlier values before any request finishes. After
 * observeLifecycle registers it, each ON_RESUME launches a request on the IO scope, and each
 * ON_PAUSE cancels that request if it is still running. A response writes three string prefs,
 * copies simple values out of myradar_raw, and replaces the state with the converted tectonic_raw
 * object.
 */
package com.ralnovik.android.myradar.config

import logging.Logger
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import api.WuConfigApi
import com.ralnovik.android.compat.utils.CollectionUtils
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class WuConfig(
    private val prefRepository: PrefRepository,
    private val wuConfigApi: WuConfigApi,
    private val ioCoroutineScope: CoroutineScope
) : LifecycleObserver {

    /**
     * Stays an empty map until either the stored copy or a fresh response has been converted.
     */
    private val wuConfigState = MutableStateFlow<HashMap<String, Any>>(hashMapOf())
    private var queryJob: Job? = null

    init {
        ioCoroutineScope.launch {
            val tectonicConfigRaw = prefRepository.getString("pref_tectonic_raw")
            if (tectonicConfigRaw != null) {
                try {
                    // A stored string that fails to parse is only logged, and the state keeps its
                    // current map.
                    CollectionUtils.jsonValueToJavaValue(JSONObject(tectonicConfigRaw))?.let { wuConfigMap ->
                        wuConfigState.value = wuConfigMap
                    }
                } catch (e: Exception) {
                    Logger.warn("Exception for Tectonic raw prefs: ${e.message}")
                }
            }
        }
    }

    private fun saveJsonString(
            repository: PrefRepository,
            payload: JSONObject,
            jsonKey: String,
            default: String,
            prefKey: String
    ) {
        // optString falls back to default when jsonKey is absent, so every response rewrites the
        // pref.
        val value = payload.optString(jsonKey, default)
        repository.putString(prefKey, value)
    }

    private val PrefRepository.wuTestEnabled: Boolean
        get() = getBoolean("wu-test-enabled", false)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun queryWu() {
        Logger.debug("Querying wu")
        // Each resume overwrites queryJob, so onPause can cancel only the most recent job.
        queryJob = ioCoroutineScope.launch {
            // An exception from the request, from parsing or from a pref write is only logged;
            // prefs written before the failure stay written.
            runCatching {
                // The pref wu-test-enabled, false when unset, chooses the test endpoint over the
                // regular one.
                val wuResponse =
                        if (prefRepository.wuTestEnabled)
                            wuConfigApi.wuTest()
                        else
                            wuConfigApi.wu()

                // A null body becomes an empty object, so the three string prefs get their
                // defaults and neither nested object is applied.
                JSONObject(wuResponse.body() ?: "{}").also { wuJson ->
                    Logger.info("wu response: $wuJson")

                    with(prefRepository) {
                        saveJsonString(this, wuJson, "fc", "fc.example/Forecast", "fc_base")
                        saveJsonString(
                            this,
                            wuJson,
                            "vgu",
                            "https://video-browser.example",
                            "video_gallery_url"
                        )
                        saveJsonString(this, wuJson, "pid", "YOUR_P_ID", "p_id")

                        // Only String, Int, Long, Float, Double (stored as Float) and Boolean are
                        // copied; nested objects, arrays and null values are skipped.
                        wuJson.optJSONObject("myradar_raw")?.also { myradarRawJson ->
                            myradarRawJson.keys().forEach { key ->
                                when (val value = myradarRawJson.opt(key)) {
                                    is String -> putString(key, value)
                                    is Int -> putInt(key, value)
                                    is Long -> putLong(key, value)
                                    is Float -> putFloat(key, value)
                                    is Double -> putFloat(key, value.toFloat())
                                    is Boolean -> putBoolean(key, value)
                                }
                            }
                        }

                        wuJson.optJSONObject("tectonic_raw")?.also { tectonicRawJson ->
                            val tectonicRawJsonString = tectonicRawJson.toString()
                            // Stored before conversion so that the init block can restore the same
                            // object on the next construction.
                            putString("pref_tectonic_raw", tectonicRawJsonString)
                            CollectionUtils.jsonValueToJavaValue(tectonicRawJson)?.let { wuConfigMap ->
                                wuConfigState.value = wuConfigMap
                            }
                        }
                    }
                }
            }.onFailure { Logger.error(it) }
        }
    }

    /**
     * Each access wraps the same state in a new read-only view, so every collector sees the same
     * updates.
     */
    val configFlow: StateFlow<HashMap<String, Any>>
        get() = wuConfigState.asStateFlow()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        queryJob?.run {
            if (isActive) {
                cancel()
            }
        }
    }

    fun observeLifecycle(lifecycle: Lifecycle) {
        // Without this registration neither queryWu nor onPause runs on lifecycle events.
        lifecycle.addObserver(this)
    }
}
