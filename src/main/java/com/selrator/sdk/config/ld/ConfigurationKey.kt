/*
 * Base for typed settings kept in a private SharedPreferences file. Subclasses supply keyId,
 * defaultValue and the typed read and write.
 */
package com.selrator.sdk.config.ld

import android.content.Context
import android.content.SharedPreferences

abstract class ConfigurationKey<T> {
    abstract val keyId: String
    abstract val defaultValue: T
    abstract fun fetchSharedPreference(): T
    abstract fun saveToSharedPreferences(updatedValue: T): T

    /**
     * Set lazily by fetch, so subclass reads or writes before the first fetch throw
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    private fun initSharedPreferences(context: Context) {
        // Only the first context passed opens the file, and later calls keep that instance.
        if (!this::sharedPreferences.isInitialized) {
            sharedPreferences =
                context.getSharedPreferences("arity_configuration", Context.MODE_PRIVATE)
        }
    }

    internal fun fetch(context: Context): T {
        initSharedPreferences(context)
        return try {
            defaultValue
        } catch (e: Exception) {
            // Send back shared preferences if not
            fetchSharedPreference()
        }
    }
}
