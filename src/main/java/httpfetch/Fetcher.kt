package httpfetch

/**
 * Fetches the body of a URL; null when the server answers with an error.
 */
fun interface Fetcher {
    fun fetch(url: String): ByteArray?
}
