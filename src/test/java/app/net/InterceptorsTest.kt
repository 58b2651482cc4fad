/*
 * Runs each interceptor in a real OkHttpClient against a fake network. The server interceptor,
 * added last, answers calls in place of sockets and records their URLs, and the tests drive
 * Request429Filter's clock through timeProvider. Request429Filter keeps its blocks in static
 * state, so clearBlocks resets them and the clock after each test. The cache test needs real HTTP,
 * so it starts a local HttpServer.
 */
package app.net

import com.ralnovik.android.net.interceptors.Request429Filter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Files
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules of the app's OkHttp interceptors (CommonNetModule.provideOkHttpClient). */
class InterceptorsTest {

    /**
     * A frozen clock in milliseconds that the tests move by hand.
     */
    private var now = 1_000_000L
    private val served = mutableListOf<String>()

    /** Stands where the network is: answers each call with the next status code. */
    private fun server(vararg codes: Int, retryAfter: String? = null) = Interceptor { chain ->
        served += chain.request().url.toString()
        // The call count picks the code, clamped to the last one: server(429, 200) answers 429
        // first and 200 to every later call.
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
            .code(codes[(served.size - 1).coerceAtMost(codes.size - 1)]).message("")
            .apply { if (retryAfter != null) header("Retry-After", retryAfter) }
            .body("".toResponseBody()).build()
    }

    /**
     * Closing frees the connection, and the code and message stay readable afterwards.
     */
    private fun OkHttpClient.get(url: String) =
        newCall(Request.Builder().url(url).build()).execute().also { it.close() }

    @After
    fun clearBlocks() {
        Request429Filter.blockedUntil.clear()
        Request429Filter.timeProvider = { System.currentTimeMillis() }
    }

    @Test
    fun a429BlocksItsPathForRetryAfterSecondsWhateverTheQuery() {
        Request429Filter.timeProvider = { now }
        val client = OkHttpClient.Builder().addInterceptor(ThrottleInterceptor())
            .addInterceptor(server(429, 200, retryAfter = "30")).build()

        assertEquals(429, client.get("http://127.0.0.1/tiles/radar?frame=1").code)
        val blocked = client.get("http://127.0.0.1/tiles/radar?frame=2")
        assertEquals("Not sent due to 429 throttling", blocked.message)
        // The blocked call never reached the server, since only the first URL was served.
        assertEquals(1, served.size)
        // Another path on the same host still goes out.
        assertEquals(200, client.get("http://127.0.0.1/tiles/other").code)

        // At exactly thirty seconds the path is still blocked. One millisecond later it opens, and
        // that call is the third one served.
        now += 30_000
        assertEquals("Not sent due to 429 throttling", client.get("http://127.0.0.1/tiles/radar").message)
        now += 1
        assertEquals(200, client.get("http://127.0.0.1/tiles/radar").code)
        assertEquals(3, served.size)
    }

    @Test
    fun a429WithAnHttpDateRetryAfterBlocksItsPathForTenMinutes() {
        Request429Filter.timeProvider = { now }
        val client = OkHttpClient.Builder().addInterceptor(ThrottleInterceptor())
            .addInterceptor(server(429, 200, retryAfter = "Wed, 21 Oct 2026 07:28:00 GMT")).build()

        assertEquals(429, client.get("http://127.0.0.1/tiles/radar").code)
        // A Retry-After that is not a number of seconds blocks for 600_000 ms, with the same
        // boundary.
        now += 600_000
        assertEquals("Not sent due to 429 throttling", client.get("http://127.0.0.1/tiles/radar").message)
        now += 1
        assertEquals(200, client.get("http://127.0.0.1/tiles/radar").code)
    }

    @Test
    fun connectivityTurnsAfterTwentyOneFailsOfTheRadarCacheHostAndBackOnSuccess() {
        val monitor = ConnectivityMonitor()
        // Twenty-one 503 responses, then a 200.
        val codes = IntArray(21) { 503 } + 200
        val client = OkHttpClient.Builder().addInterceptor(NetworkStatusInterceptor(monitor))
            .addInterceptor(server(*codes)).build()

        repeat(20) { client.get("http://hdradcache.localhost/frame") }
        // Nothing is sent for the first twenty failures.
        assertNull(monitor.connectivityChannel.tryReceive().getOrNull())
        client.get("http://hdradcache.localhost/frame")
        // The twenty-first failure sends true, and the next success sends false.
        assertEquals(true, monitor.connectivityChannel.tryReceive().getOrNull())
        client.get("http://hdradcache.localhost/frame")
        assertEquals(false, monitor.connectivityChannel.tryReceive().getOrNull())
    }

    @Test
    fun anErrorKeptInTheHttpCacheIsFetchedAgainFromTheNetwork() {
        var hits = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val code = if (++hits == 1) 404 else 200
                // A 404 is cacheable by default, so max-age=600 would let OkHttp's cache answer
                // the second call itself. hits reaching 2 shows that CacheDeborkifier sent it to
                // the network.
                exchange.responseHeaders.add("Cache-Control", "max-age=600")
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(code, -1)
                exchange.close()
            }
            start()
        }
        try {
            val client = OkHttpClient.Builder().addInterceptor(CacheDeborkifier())
                .cache(Cache(Files.createTempDirectory("okhttp").toFile(), 1L shl 20)).build()
            val url = "http://127.0.0.1:${server.address.port}/forecast"
            assertEquals(404, client.get(url).code)
            val again = client.get(url)
            assertEquals(200, again.code)
            assertEquals(2, hits)
        } finally {
            server.stop(0)
        }
    }
}
