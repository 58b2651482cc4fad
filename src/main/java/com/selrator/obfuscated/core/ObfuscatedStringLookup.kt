package com.selrator.obfuscated.core

/**
 * The generated JSON adapters build their toString() through here: [text] is written into a
 * builder sized [capacity], and [label] names the value in the null-check message. Nothing is
 * looked up or decoded: the text the caller passes is the text returned.
 */
object ObfuscatedStringLookup {

    @JvmStatic
    fun lookup(capacity: Int, text: String, label: String): String =
        checkNotNull(StringBuilder(capacity).append(text).toString()) { "$label must not be null" }

    @JvmStatic
    fun build(capacity: Int, text: String, label: String): String = lookup(capacity, text, label)

    @JvmStatic
    fun buildString(capacity: Int, text: String, label: String): String = lookup(capacity, text, label)
}
