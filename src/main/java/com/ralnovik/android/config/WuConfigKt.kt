@file:JvmName("WuConfigKt")

package com.ralnovik.android.config

import org.json.JSONObject

/**
 * Converts a [JSONObject] to a [Map] with string keys and raw values.
 */
fun JSONObject.toMap(): Map<String, Any?> = keys()
    .asSequence()
    .map { key -> key to get(key) }
    .toMap()
