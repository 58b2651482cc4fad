/*
 * Holds four engine configurations with their defaults and stores each as Gson JSON under a fixed
 * preference key. The get methods fall back to a default instance when nothing is stored, while
 * the collision store only loads and gives null instead. A new Gson is built for every read and
 * write.
 */
package com.selrator.coreEngine.InternalConfiguration

import android.content.Context
import com.google.gson.Gson
import com.selrator.coreEngine.common.PreferenceStore

/**
 * The engine's internal configurations, each stored as JSON in the engine's preferences.
 */
class CollisionConfiguration {
    var minSpeedStartMemsEvent = 20f
    var accelerationMagnitudeThreshold = 1.6f
    var gammaP = 0.3f
}

class CoreConfiguration {
    var isCredentialCheckRequired = false
    var isPermissionCheckEnabled = true
}

class DetectionConfiguration {
    /**
     * Thirty seconds, given in milliseconds.
     */
    var activityUpdateIntervalMs = 30_000L
    var minSpeedToBeginTripMph = 20f
}

class RecordingConfiguration {
    /**
     * One second, given in milliseconds.
     */
    var locationIntervalMs = 1_000L
    var maxTrailPoints = 20_000
}

/**
 * Null when the key is absent. Because each class has a no-argument constructor with initialised
 * fields, Gson keeps the default for any field missing from the stored JSON.
 */
internal fun <T> loadStored(context: Context, key: String, type: Class<T>): T? =
    PreferenceStore.getString(context, key, null)?.let { Gson().fromJson(it, type) }

internal fun store(context: Context, key: String, value: Any) =
    PreferenceStore.putString(context, key, Gson().toJson(value))

/**
 * Unlike the other stores there is no default here, so callers must handle null when nothing has
 * been saved.
 */
object CollisionConfigurationStore {
    @JvmStatic
    fun load(context: Context): CollisionConfiguration? = loadStored(context, "CollisionConfiguration", CollisionConfiguration::class.java)

    @JvmStatic
    fun save(context: Context, configuration: CollisionConfiguration) = store(context, "CollisionConfiguration", configuration)
}

object CoreConfigurationStore {
    @JvmStatic
    fun get(context: Context): CoreConfiguration =
        loadStored(context, "CoreConfiguration", CoreConfiguration::class.java) ?: CoreConfiguration()

    /**
     * [fetched] tells whether the configuration came from the server.
     */
    @JvmStatic
    fun save(context: Context, configuration: CoreConfiguration, fetched: Boolean) {
        store(context, "CoreConfiguration", configuration)
        // The flag is rewritten on every save, so saving with false clears an earlier true.
        PreferenceStore.putBoolean(context, "CoreConfigurationFetched", fetched)
    }
}

object DetectionConfigurationStore {
    @JvmStatic
    fun get(context: Context): DetectionConfiguration =
        loadStored(context, "DetectionConfiguration", DetectionConfiguration::class.java) ?: DetectionConfiguration()

    @JvmStatic
    fun save(context: Context, configuration: DetectionConfiguration) = store(context, "DetectionConfiguration", configuration)
}

object RecordingConfigurationStore {
    fun get(context: Context): RecordingConfiguration =
        loadStored(context, "RecordingConfiguration", RecordingConfiguration::class.java) ?: RecordingConfiguration()

    fun save(context: Context, configuration: RecordingConfiguration) = store(context, "RecordingConfiguration", configuration)
}
