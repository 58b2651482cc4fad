/*
 * Holds a telemetry registration decoded by kotlinx.serialization from snake_case JSON fields, and
 * copies it to and from a PrefRepository under those same key names. saveToPrefs writes all four
 * fields, loadFromPrefs rebuilds an instance from the stored values with fallbacks, and clearPrefs
 * removes the keys. isConfigured is the gate that says whether the stored values can be used.
 */
package com.ralnovik.android.myradar.notifications.model

import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.toZonedDateTime
import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TelemetryRegistration(
    @SerialName("device_updates_url") val updateUrl: String,
    @SerialName("device_updates_token") val updateToken: String,
    @SerialName("device_updates_token_expiration") private val tokenExpiration: String,
    @SerialName("device_updates_interval_s") private val deviceUpdateIntervalSeconds: Int
) {
    val isConfigured: Boolean
        get() {
            // isTokenValid is false when toZonedDateTime yields null, so this check fails unless
            // the expiration converts to a time still in the future.
            return updateUrl.isNotEmpty() &&
                    updateToken.isNotEmpty() &&
                    isTokenValid &&
                    deviceUpdateIntervalSeconds > 0
        }

    // True while the token's expiration time is still in the future
    val isTokenValid: Boolean
        get() = tokenExpiration.toZonedDateTime()
            ?.let { ZonedDateTime.now().isBefore(it) } ?: false

    /**
     * The four pref keys match the SerialName values, and clearPrefs and loadFromPrefs use the
     * same strings, so a saved instance loads back field for field.
     */
    fun saveToPrefs(prefRepository: PrefRepository) {
        prefRepository.putString("device_updates_url", updateUrl)
        prefRepository.putString("device_updates_token", updateToken)
        prefRepository.putString("device_updates_token_expiration", tokenExpiration)
        prefRepository.putInt("device_updates_interval_s", deviceUpdateIntervalSeconds)
    }

    companion object {
        fun clearPrefs(prefRepository: PrefRepository) {
            prefRepository.remove("device_updates_url")
            prefRepository.remove("device_updates_token")
            prefRepository.remove("device_updates_token_expiration")
            prefRepository.remove("device_updates_interval_s")
        }

        /**
         * After clearPrefs this yields an empty URL and token with a 60 second interval, which
         * isConfigured rejects because the strings are empty.
         */
        fun loadFromPrefs(prefRepository: PrefRepository): TelemetryRegistration {
            return TelemetryRegistration(
                prefRepository.getString(
                    key = "device_updates_url",
                    defValue = ""
                ),
                prefRepository.getString(
                    key = "device_updates_token",
                    defValue = ""
                ),
                prefRepository.getString(
                    key = "device_updates_token_expiration",
                    defValue = ""
                ),
                prefRepository.getInt(
                    key = "device_updates_interval_s",
                    defValue = 60
                )
            )
        }
    }

    /**
     * The multiply widens to Long because of 1000L, so 60 becomes 60000; a zero or negative
     * interval passes through unchanged, and only isConfigured rejects it.
     */
    val updateIntervalMillis: Long
        get() = deviceUpdateIntervalSeconds * 1000L
}
