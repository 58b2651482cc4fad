package com.ralnovik.android.myradar.prefs.model

/**
 * Shorthand builders that wrap the name without checking it.
 */
fun stringSetKey(name: String) = PrefKey.StringSetKey(name)

fun stringKey(name: String) = PrefKey.StringKey(name)

fun longKey(name: String) = PrefKey.LongKey(name)

fun intKey(name: String) = PrefKey.IntKey(name)

fun floatKey(name: String) = PrefKey.FloatKey(name)

fun booleanKey(name: String) = PrefKey.BooleanKey(name)

fun instantKey(name: String) = PrefKey.InstantKey(name)
