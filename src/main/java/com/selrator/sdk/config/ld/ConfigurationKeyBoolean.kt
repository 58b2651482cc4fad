/*
 * A Boolean setting stored under keyId with getBoolean and putBoolean. A missing key reads as
 * defaultValue, which is true unless given.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyBoolean(
    override val keyId: String,
    override val defaultValue: Boolean = true
) : ConfigurationKey<Boolean>() {
    override fun fetchSharedPreference(): Boolean {
        return sharedPreferences.getBoolean(keyId, defaultValue)
    }

    override fun saveToSharedPreferences(updatedValue: Boolean): Boolean {
        // apply writes to disk in the background, so the value is returned at once.
        sharedPreferences.edit().putBoolean(keyId, updatedValue).apply()
        return updatedValue
    }
}
