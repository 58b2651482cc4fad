/*
 * Stand-in for the notifications server that TagsApi calls (app.notifications.tags.TagsApi, base URL
 * https://notif.vendor.example in ApiServiceModule.provideNotificationApi):
 *   PUT  v2/tags/android/{deviceId}/{revision}   body: JSON array of tag names,
 *        header X-Mrs-Tags-Language                -> 200, the tags stored for the device
 *   PUT  v2/devices                               body: DeviceDetails JSON (id, lat, lon, token,
 *        platform, version)                        -> 200, the device registered
 * It listens on loopback only and computes each answer from the request: a body that is not a list
 * of tag names, or device details without an id and token or with coordinates off the globe, gets
 * 400; a tag revision older than the one stored for the device gets 409. What it accepted is kept
 * in memory (tagsOf, languageOf, deviceOf). Point the app at it with `baseUrl` in place of the
 * notifications host. Run alone: `NotificationsStubServer.main(arrayOf("8093"))`.
 */
package stubs.notifications

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import stubs.StubHttp

class NotificationsStubServer private constructor(private val server: HttpServer) {

    data class Device(val id: String, val lat: Double, val lon: Double, val token: String, val platform: String)

    private class TagRecord(val revision: String, val tags: Set<String>, val language: String)

    private val tags = ConcurrentHashMap<String, TagRecord>()
    private val devices = ConcurrentHashMap<String, Device>()

    val port: Int get() = server.address.port

    /** The base URL to give TagsApi's Retrofit builder. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun tagsOf(deviceId: String): Set<String>? = tags[deviceId]?.tags
    fun languageOf(deviceId: String): String? = tags[deviceId]?.language
    fun deviceOf(deviceId: String): Device? = devices[deviceId]

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val body = runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) }.getOrNull()
        val segments = path.split('/').filter { it.isNotEmpty() }
        val (status, answer) = when {
            exchange.requestMethod != "PUT" -> 405 to """{"error":"method not allowed"}"""
            segments.size == 5 && segments[0] == "v2" && segments[1] == "tags" && segments[2] == "android" ->
                putTags(segments[3], segments[4], body, exchange.requestHeaders.getFirst("X-Mrs-Tags-Language") ?: "")
            segments == listOf("v2", "devices") -> registerDevice(body)
            else -> 404 to """{"error":"not found"}"""
        }
        StubHttp.reply(exchange, status, answer)
    }

    private fun putTags(deviceId: String, revision: String, body: Any?, language: String): Pair<Int, String> {
        val names = (body as? JsonArray)?.map { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
        if (names == null || names.any { it == null }) return 400 to """{"error":"body must be a list of tag names"}"""
        val stored = tags[deviceId]
        if (stored != null && (revision.toLongOrNull() ?: 0) < (stored.revision.toLongOrNull() ?: 0)) {
            return 409 to """{"error":"revision ${stored.revision} is newer"}"""
        }
        tags[deviceId] = TagRecord(revision, names.filterNotNull().toSet(), language)
        return 200 to """{"deviceId":"$deviceId","revision":"$revision","count":${names.size}}"""
    }

    private fun registerDevice(body: Any?): Pair<Int, String> {
        val json = body as? JsonObject ?: return 400 to """{"error":"device details required"}"""
        fun text(name: String) = (json[name] as? JsonPrimitive)?.contentOrNull
        val id = text("id")
        val token = text("token")
        val lat = (json["lat"] as? JsonPrimitive)?.doubleOrNull
        val lon = (json["lon"] as? JsonPrimitive)?.doubleOrNull
        if (id.isNullOrBlank() || token.isNullOrBlank()) return 400 to """{"error":"id and token required"}"""
        if (lat == null || lon == null || abs(lat) > 90 || abs(lon) > 180) return 400 to """{"error":"bad coordinates"}"""
        devices[id] = Device(id, lat, lon, token, text("platform") ?: "")
        return 200 to """{"id":"$id"}"""
    }

    companion object {
        fun start(port: Int = 0): NotificationsStubServer =
            StubHttp.serve(port, ::NotificationsStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8093)
            println("notifications stub listening on ${stub.baseUrl}")
        }
    }
}
