@file:JvmName("StringsExtKt")

package com.selrator.appex.core.extension

import java.util.Date
import kotlin.random.Random

@Suppress("unused", "SpellCheckingInspection")
const val CHARS_NUMERIC = "0123456789"

const val CHARS_SPECIAL = "!@#\$%&*?"

const val CHARS_ALPHA_LOWER = "abcdefghijklmnopqrstuvwxyz"

const val CHARS_ALPHA_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

/**
 * The result has 52 characters.
 */
const val CHARS_ALPHA = "${CHARS_ALPHA_LOWER}${CHARS_ALPHA_UPPER}"

/**
 * To be used whenever a value that does not include special chars is needed
 */
const val CHARS_ALPHA_NUMERIC = "${CHARS_ALPHA}${CHARS_NUMERIC}"

/**
 * This has 52 letters, 10 digits and 8 specials, 70 characters in all.
 */
const val CHARS_ALL = "$CHARS_ALPHA$CHARS_NUMERIC$CHARS_SPECIAL"

fun generateDateSeed() = Date().time

fun generateRandomNumberGenerator(seed: Long): Random = Random(seed)

/**
 * Creates a [Random] from [seed], or from the current time when no seed is given
 */
fun randomizer(seed: Long? = null): Random {

    // An unseeded call uses the current time in milliseconds, so calls within the same millisecond
    // give identical sequences.
    val labelledSeed = seed ?: generateDateSeed()
    return generateRandomNumberGenerator(labelledSeed)
}

/**
 * Input order is kept. Spaces pass only when allowSpaces is true or legalCharacters contains a
 * space.
 */
fun String.filterIllegalChars(legalCharacters: String, allowSpaces: Boolean = true) =
    this.fold(StringBuilder()) { acc: StringBuilder, c ->
        if (legalCharacters.contains(c) || (allowSpaces && " " == c.toString())) acc.apply { append(c) } else acc
    }.toString()

/**
 * Generates a random string of [length] characters taken from [charSet]
 */
fun generateRandomString(
    length: Int, charSet: String = CHARS_ALPHA_NUMERIC
): String {
    var random = randomizer()

    return buildString {
        (1..length).forEach { _ ->
            random = random.nextLong().let { randomizer(it) }
            // The upper bound is exclusive, which keeps the index in range. An empty charSet
            // throws, and a length of 0 or less gives "".
            append(charSet.toCharArray()[random.nextInt(0, charSet.length)])
        }
    }
}
