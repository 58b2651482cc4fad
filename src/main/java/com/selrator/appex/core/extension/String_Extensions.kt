/*
 * Defines nested character pools and a generator that builds a string of the requested length,
 * drawing each character from a chosen pool.
 */
package com.selrator.appex.core.extension

import java.util.Date
import jf.RandomFactory
import kotlin.random.Random

/**
 * Pools are built by joining strings: alphanumeric is 26+26+10 = 62 characters, and adding the 8
 * specials gives 70.
 */
const val CHARS_ALL = CHARS_ALPHA_NUMERIC + CHARS_SPECIAL
const val CHARS_ALPHA = CHARS_ALPHA_LOWER + CHARS_ALPHA_UPPER
const val CHARS_ALPHA_LOWER = "abcdefghijklmnopqrstuvwxyz"
const val CHARS_ALPHA_NUMERIC = CHARS_ALPHA + CHARS_NUMERIC
const val CHARS_ALPHA_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
const val CHARS_NUMERIC = "0123456789"
const val CHARS_SPECIAL = "!@#\$%&*?"

fun generateRandomString(length: Int, charSet: String = CHARS_ALPHA_NUMERIC): String {
    var rand: Random = RandomFactory.create(Date().time)
    return StringBuilder().apply {
        // A length of zero or less skips the loop and returns an empty string.
        for (i in 1..length) {
            // Reseed from the previous generator before picking each character
            rand = RandomFactory.create(rand.nextLong())
            append(charSet.toCharArray()[rand.nextInt(0, charSet.length)])
        }
    }.toString()
}
