/*
 * Routes every read and write of the engine's settings through one private SharedPreferences file,
 * always opened on the application context so any Context works. Typed put and get pairs cover the
 * common types, and saveToPreference with getFromPreference choose the type at run time from the
 * value or the default. Writes use apply, so the in-memory value changes at once and the disk
 * write happens later.
 */
package com.selrator.coreEngine.common

import android.content.Context
import android.content.SharedPreferences

/**
 * The driving engine's own settings, kept in one shared preferences file apart from the app's.
 */
object PreferenceStore {
    private const val FILE_NAME = "driving_engine_prefs"

    @JvmStatic
    fun get(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = get(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun putFloat(context: Context, key: String, value: Float) = get(context).edit().putFloat(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = get(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = get(context).edit().putString(key, value).apply()

    @JvmStatic
    fun getLong(context: Context, key: String, default: Long) = get(context).getLong(key, default)

    @JvmStatic
    fun getFloat(context: Context, key: String, default: Float) = get(context).getFloat(key, default)

    @JvmStatic
    fun getBoolean(context: Context, key: String, default: Boolean) = get(context).getBoolean(key, default)

    @JvmStatic
    fun getString(context: Context, key: String, default: String?): String? = get(context).getString(key, default)

    /**
     * Stores an Int, Long, Float, Boolean or String under [key]; without a context nothing is stored.
     */
    @JvmStatic
    fun saveToPreference(context: Context?, key: String, value: Any) {
        // A null context returns before any editor is made, so nothing is written.
        val editor = get(context ?: return).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * Reads the value stored under [key] as the type of [default]; without a context, [default].
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getFromPreference(context: Context?, key: String, default: T): T {
        // The type of default picks the getter. A null or String default reads a string, and
        // reading a key stored under a different type makes SharedPreferences throw
        // ClassCastException.
        val preferences = get(context ?: return default)
        return when (default) {
            is Int -> preferences.getInt(key, default)
            is Long -> preferences.getLong(key, default)
            is Float -> preferences.getFloat(key, default)
            is Boolean -> preferences.getBoolean(key, default)
            else -> preferences.getString(key, default as String?)
        } as T
    }
}
