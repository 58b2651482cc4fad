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
}
