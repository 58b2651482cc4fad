package com.ralnovik.navigation.log

/**
 * Prefixes the message with "I: " and prints it to standard output.
 */
fun logInfo(msg: String) {
    val m = "I: ${msg}"
    println(m)
}

/**
 * Errors also go to standard output, marked only by the "E: " prefix.
 */
fun logError(msg: String) {
    val m = "E: ${msg}"
    println(m)
}
