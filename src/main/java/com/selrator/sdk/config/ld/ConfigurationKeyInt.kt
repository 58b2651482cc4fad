/*
 * An Int setting stored under keyId with getInt and putInt, defaulting to 0.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyInt(
    override val keyId: String,
    override val defaultValue: Int = 0
) : ConfigurationKey<Int>() {
    override fun fetchSharedPreference(): Int {
        // A missing key returns defaultValue, and a key stored as another type throws
        // ClassCastException.
        return sharedPreferences.getInt(keyId, defaultValue)
    }

    override fun saveToSharedPreferences(updatedValue: Int): Int {
        sharedPreferences.edit().putInt(keyId, updatedValue).apply()
        return updatedValue
    }
}
