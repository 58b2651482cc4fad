/*
 * Holds the update endpoint, token, token expiry and interval that are parsed from JSON under the
 * SerialName keys. The same four fields are persisted to a PrefRepository under key constants with
 * matching text. isUsable decides whether a fresh or stored registration can be used.
 * loadFromPrefs fills missing fields with empty strings and a 60-second interval, so an empty
 * store yields an instance that isUsable rejects.
 */
package com.ralnovik.android.telemetry.model

import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.parseZonedDateTime
import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelemetryRegistration(
    @SerialName("device_updates_url") val updateUrl: String,
    @SerialName("device_updates_token") val updateToken: String,
    @SerialName("device_updates_token_expiration") val tokenExpiration: String,
    @SerialName("device_updates_interval_s") val deviceUpdateIntervalSeconds: Int
) {
    /**
     * A zero or negative interval also makes the registration unusable, even when the token and
     * URL are present.
     */
    fun isUsable() = updateUrl.isNotEmpty() && updateToken.isNotEmpty() && isTokenNotExpired() && deviceUpdateIntervalSeconds > 0

    fun isTokenNotExpired(): Boolean {
        // An expiration that fails to parse counts as expired, which includes an empty value
        // loaded from prefs.
        val parsedExpiration = tokenExpiration.parseZonedDateTime ?: return false
        return ZonedDateTime.now().isBefore(parsedExpiration)
    }
    /**
     * The Long literal makes the multiplication happen in Long, so 90 seconds gives 90000 ms.
     */
    val deviceUpdateIntervalMillis: Long get() = deviceUpdateIntervalSeconds * 1000L

    fun saveToPrefs(prefRepository: PrefRepository) {
        prefRepository.putString(DEVICE_UPDATES_URL_KEY, updateUrl)
        prefRepository.putString(DEVICE_UPDATES_TOKEN_KEY, updateToken)
        prefRepository.putString(DEVICE_UPDATES_TOKEN_EXPIRATION_KEY, tokenExpiration)
        prefRepository.putInt(DEVICE_UPDATES_INTERVAL_KEY, deviceUpdateIntervalSeconds)
    }

    companion object {
        fun loadFromPrefs(prefRepository: PrefRepository): TelemetryRegistration = TelemetryRegistration(
            updateUrl = prefRepository.getStringOrDefault(DEVICE_UPDATES_URL_KEY, ""),
            updateToken = prefRepository.getStringOrDefault(DEVICE_UPDATES_TOKEN_KEY, ""),
            tokenExpiration = prefRepository.getStringOrDefault(DEVICE_UPDATES_TOKEN_EXPIRATION_KEY, ""),
            deviceUpdateIntervalSeconds = prefRepository.getInt(DEVICE_UPDATES_INTERVAL_KEY, 60)
        )


        /**
         * Removes all four keys, so a later loadFromPrefs falls back to its defaults.
         */
        fun clearFromPrefs(prefRepository: PrefRepository) {
            prefRepository.remove(DEVICE_UPDATES_URL_KEY)
            prefRepository.remove(DEVICE_UPDATES_TOKEN_KEY)
            prefRepository.remove(DEVICE_UPDATES_TOKEN_EXPIRATION_KEY)
            prefRepository.remove(DEVICE_UPDATES_INTERVAL_KEY)
        }

        const val DEVICE_UPDATES_URL_KEY = "device_updates_url"
        const val DEVICE_UPDATES_TOKEN_KEY = "device_updates_token"
        const val DEVICE_UPDATES_TOKEN_EXPIRATION_KEY = "device_updates_token_expiration"
        const val DEVICE_UPDATES_INTERVAL_KEY = "device_updates_interval_s"

    }
}
