/*
 * Wraps a name in the matching PrefKey subclass, once as top-level functions and once in an object
 * whose @JvmStatic members Java can call as static methods without going through INSTANCE. Each
 * call returns a new instance, but equal names still give equal keys because the subclasses are
 * data classes.
 */
package com.ralnovik.android.myradar.prefs.model

fun stringSetKey(name: String) = PrefKey.StringSetKey(name)

fun stringKey(name: String) = PrefKey.StringKey(name)

fun longKey(name: String) = PrefKey.LongKey(name)

fun intKey(name: String) = PrefKey.IntKey(name)

fun floatKey(name: String) = PrefKey.FloatKey(name)

fun booleanKey(name: String) = PrefKey.BooleanKey(name)

/**
 * The result stores its value as a long, like longKey, not as a separate type.
 */
fun instantKey(name: String) = PrefKey.InstantKey(name)

/**
 * The same builders for callers that name the factory (Java and Kotlin).
 */
object PrefKeyFactory {
    @JvmStatic
    fun stringSetKey(name: String) = PrefKey.StringSetKey(name)

    @JvmStatic
    fun stringKey(name: String) = PrefKey.StringKey(name)

    @JvmStatic
    fun longKey(name: String) = PrefKey.LongKey(name)

    @JvmStatic
    fun intKey(name: String) = PrefKey.IntKey(name)

    @JvmStatic
    fun floatKey(name: String) = PrefKey.FloatKey(name)

    @JvmStatic
    fun booleanKey(name: String) = PrefKey.BooleanKey(name)

    @JvmStatic
    fun instantKey(name: String) = PrefKey.InstantKey(name)
}
