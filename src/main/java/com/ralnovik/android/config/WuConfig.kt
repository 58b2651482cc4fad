/*
 * Fetches a remote JSON configuration through WuConfigApi each time the registered lifecycle
 * resumes, and cancels a still-running fetch on pause. On construction it restores the last stored
 * "tectonic_raw" object from preferences into wuState. A query picks the test or live endpoint
 * from a debug preference, writes two string preferences with defaults, copies each string, number
 * or boolean under "myradar_raw" into preferences under its own key, then stores "tectonic_raw"
 * and publishes it as a map. register must be called for any of this to run on resume.
 */
package com.ralnovik.android.config

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.prefs2.DebugPrefs
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import api.WuConfigApi
import org.json.JSONObject

class WuConfig(
    private val prefRepository: PrefRepository,
    private val wuConfigApi: WuConfigApi,
    private val ioCoroutineScope: CoroutineScope
) : DefaultLifecycleObserver {
    private var queryJob: Job? = null

    /**
     * Holds only the tectonic map; outside code reads it through wuFlow as a read-only StateFlow.
     */
    private val wuState = MutableStateFlow<Map<String, Any?>>(emptyMap())
    val wuFlow: StateFlow<Map<String, Any?>> get() = wuState.asStateFlow()

    private val isTestEnabled: Boolean get() = prefRepository.get(DebugPrefs.wuTestEnabled, false)

    init {
        // Restore the last stored tectonic values
        ioCoroutineScope.launch {
            // Runs asynchronously, so wuFlow collectors may first see the empty map before the
            // stored values arrive.
            prefRepository.getOrNull(tectonicRawKey)?.let { rawPref ->
                try {
                    wuState.value = JSONObject(rawPref).toMap()
                } catch (e: Exception) {
                    Logger.warn("Exception for Tectonic raw prefs: ${e.message}")
                }
            }
        }
    }

    fun queryWu() {
        Logger.debug("Querying wu")
        // Each call replaces queryJob, so onPause can cancel only the most recently started query.
        queryJob = ioCoroutineScope.launch {
            try {
                val response = if (isTestEnabled) wuConfigApi.getTestConfig() else wuConfigApi.getConfig()
                // A missing body becomes an empty JSONObject, so both copyPref calls below store
                // their defaults.
                val json = response.body()?.let { JSONObject(it.string()) } ?: JSONObject()
                Logger.info("wu response: $json")

                json.copyPref(prefRepository, "vgu", "https://video-gallery.example", videoGalleryUrlKey)
                json.copyPref(prefRepository, "pid", "YOUR_PID", pidKey)

                // parse out my radar values
                json.optJSONObject("myradar_raw")?.let { myRadarRawJson ->
                    myRadarRawJson.keys().forEach { key ->
                        when (val value = myRadarRawJson.opt(key)) {
                            is String -> prefRepository.putString(key, value)
                            is Int -> prefRepository.putInt(key, value)
                            is Long -> prefRepository.putLong(key, value)
                            is Float -> prefRepository.putFloat(key, value)
                            is Double -> prefRepository.putFloat(key, value.toFloat())
                            is Boolean -> prefRepository.putBoolean(key, value)
                        }
                    }
                }

                // parse out tectonic values
                json.optJSONObject("tectonic_raw")?.let { tectonicRawJson ->
                    prefRepository.put(tectonicRawKey, tectonicRawJson.toString())
                    // Published after persisting, so the next restore in init loads this same
                    // object.
                    wuState.value = tectonicRawJson.toMap()
                }
            } catch (e: Throwable) {
                // Catching Throwable also catches the cancellation from onPause, which is then
                // logged as an error.
                Logger.error(e)
            }
        }
    }

    fun register(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        queryWu()
    }

    override fun onPause(owner: LifecycleOwner) {
        queryJob?.takeIf { job -> job.isActive }?.cancel()
    }

    /**
     * optString returns the default when the key is absent, so the preference is overwritten on
     * every query.
     */
    private fun JSONObject.copyPref(repository: PrefRepository, key: String, default: String, prefKey: PrefKey.StringKey) {
        repository.put(prefKey, optString(key, default))
    }

    companion object {
        val tectonicRawKey = PrefKeyFactory.stringKey("pref_tectonic_raw")
        val videoGalleryUrlKey = PrefKeyFactory.stringKey("video_gallery_url")
        val pidKey = PrefKeyFactory.stringKey("p_id")
    }
}
