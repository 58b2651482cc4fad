/*
 * Prints messages to standard output, prefixed I: for info and E: for errors.
 */
package com.ralnovik.navigation.log

fun logInfo(msg: String) {
    println("I: ${msg}")
}

fun logError(msg: String) {
    println("E: ${msg}")
}
