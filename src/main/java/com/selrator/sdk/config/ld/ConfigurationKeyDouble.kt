/*
 * A Double setting stored as its toString text, because SharedPreferences has no double type.
 * Reads parse that text back.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyDouble(
    override val keyId: String,
    override val defaultValue: Double = 0.0
) : ConfigurationKey<Double>() {
    override fun fetchSharedPreference(): Double {
        val stringValue = sharedPreferences.getString(keyId, defaultValue.toString())
        // A missing key, or text that doesn't parse such as "abc", yields defaultValue, while
        // "2.5" yields 2.5.
        return stringValue?.toDoubleOrNull() ?: defaultValue
    }

    override fun saveToSharedPreferences(updatedValue: Double): Double {
        sharedPreferences.edit().putString(keyId, updatedValue.toString()).apply()
        return updatedValue
    }
}
