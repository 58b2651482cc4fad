/*
 * Stand-in for the video servers that VideoApi (`GET api/v1/videos/{id}.json`) and LiveStreamsApi
 * (`v2/livestreams/published`, its viewer count and viewer registration) call; their base URLs are
 * not in the source. It listens on loopback only and computes each answer from the request:
 *  - videos/{id}.json: the video with that numeric id, its title, category, duration, play count
 *    and publish time derived from the id, one HLS encoding served under this server; a
 *    non-numeric id answers 404;
 *  - livestreams/published: three streams placed around the `lat`/`lon` query (or 0,0), each with
 *    its HLS URL under this server; `request-test-data=true` adds a test stream;
 *  - livestreams/published/{id}/viewers/{deviceId} (PUT): registers that device as a viewer;
 *  - livestreams/published/{id}/viewers/count: the number of distinct devices registered so far.
 * Point the app at it with the base URL that the video API factory takes (video_base_url and
 * live_streams_base_url in values/media_settings.xml). Run alone:
 * `VideoStubServer.main(arrayOf("8101"))`.
 */
package stubs.video

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.StubHttp

class VideoStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    private val viewers = ConcurrentHashMap<String, MutableSet<String>>()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val (status, body) = when {
            path.size == 4 && path[0] == "api" && path[2] == "videos" && path[3].endsWith(".json") ->
                path[3].removeSuffix(".json").toIntOrNull()?.let { 200 to video(it).toString() }
                    ?: (404 to """{"error":"no such video"}""")
            path.take(3) == listOf("v2", "livestreams", "published") -> when {
                path.size == 3 -> 200 to liveStreams(
                    query["lat"]?.toDoubleOrNull() ?: 0.0,
                    query["lon"]?.toDoubleOrNull() ?: 0.0,
                    query["request-test-data"] == "true",
                ).toString()
                path.size == 6 && path[4] == "viewers" && path[5] == "count" ->
                    200 to """{"approximateViewerCount":${viewers[path[3]]?.size ?: 0}}"""
                path.size == 6 && path[4] == "viewers" && exchange.requestMethod == "PUT" -> {
                    viewers.getOrPut(path[3]) { ConcurrentHashMap.newKeySet() }.add(path[5])
                    204 to ""
                }
                else -> 404 to """{"error":"not found"}"""
            }
            path.firstOrNull() == "hls" -> 200 to playlist()
            else -> 404 to """{"error":"not found"}"""
        }
        StubHttp.reply(
            exchange, status, body, if (path.firstOrNull() == "hls") "application/vnd.apple.mpegurl" else "application/json"
        )
    }

    private fun video(id: Int): JsonElement = buildJsonObject {
        putJsonObject("video") {
            putJsonObject("category") {
                put("id", id % 5)
                put("name", CATEGORIES[id % CATEGORIES.size])
            }
            put("description", "Video $id of ${CATEGORIES[id % CATEGORIES.size]}")
            put("duration", 30 + id % 600)
            putJsonArray("encodings") {
                add(buildJsonObject {
                    put("content_type", "application/x-mpegURL")
                    put("quality", "hls")
                    put("url", "${baseUrl}hls/$id.m3u8")
                })
            }
            put("id", id)
            put("play_count", id * 7 % 100_000)
            put("published_at", Instant.now().minus((id % 720).toLong(), ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString())
            put("title", "Weather video $id")
            put("video_identifier", id.toString())
        }
    }

    private fun liveStreams(lat: Double, lon: Double, withTestStream: Boolean): JsonElement = buildJsonArray {
        val count = if (withTestStream) 4 else 3
        for (index in 0 until count) {
            val id = "stream-${index + 1}"
            add(buildJsonObject {
                put("id", id)
                put("httplivestreamurl", "${baseUrl}hls/$id.m3u8")
                put("streamerorganization", if (index == 3) "Test stream" else "Camera ${index + 1}")
                put("thumbnailimage104", "${baseUrl}thumbs/$id.jpg")
                put("latitude", lat + 0.05 * (index + 1))
                put("longitude", lon - 0.05 * (index + 1))
            })
        }
    }

    private fun playlist() = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n"

    companion object {
        private val CATEGORIES = listOf("Severe weather", "Forecast", "Tropics", "Space", "Climate")

        /** Starts the server on loopback; port 0 picks a free port. */
        fun start(port: Int = 0): VideoStubServer =
            StubHttp.serve(port, ::VideoStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8101)
            println("video stand-in on ${stub.baseUrl}")
        }
    }
}
