/*
 * A String setting stored under keyId with getString and putString.
 */
package com.selrator.sdk.config.ld

internal class ConfigurationKeyString(
    override val keyId: String,
    override val defaultValue: String = ""
) : ConfigurationKey<String>() {
    override fun fetchSharedPreference(): String {
        // getString is nullable in Kotlin, so the elvis falls back to defaultValue to keep the
        // result non-null.
        return sharedPreferences.getString(keyId, defaultValue) ?: defaultValue
    }

    override fun saveToSharedPreferences(updatedValue: String): String {
        sharedPreferences.edit().putString(keyId, updatedValue).apply()
        return updatedValue
    }
}
