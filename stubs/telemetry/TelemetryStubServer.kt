/*
 * Stand-in for the telemetry bus that TelemetryDataSource calls: devicesapi.DevicesApi (registration,
 * base URL https://devices.weatherapp.example/ in DevicesApiFactory) and devicesapi.ExampleApi (the
 * upload, sent to the URL that the registration names; base URL https://example.com):
 *   POST v1/telemetry/{deviceId}           header Authorization: the app's registration token
 *        -> 200 {device_updates_url, device_updates_token, device_updates_token_expiration,
 *                device_updates_interval_s}: a new token for the device (the one given before is no
 *                longer taken), valid for an hour; the upload URL on this server; the server's interval
 *   POST v1/telemetry/{deviceId}/updates   header Authorization: the device's token,
 *        body: TelemetryUpload JSON          -> 200 {"received": <uploads of the device>}
 * It listens on loopback only and computes each answer from the request: a registration without a
 * token gets 401; an upload whose token is not the one last given to its device (stale, or given
 * before this server started) gets 401; a body that is not JSON or names another device gets 400.
 * The uploads accepted are kept in memory (uploadsOf). The app is pointed at it by the settings
 * devices_base_url and telemetry_base_url (res/values/server_settings.xml).
 * Run alone: `TelemetryStubServer.main(arrayOf("8103"))`.
 */
package stubs.telemetry

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import stubs.StubHttp

class TelemetryStubServer private constructor(private val server: HttpServer, private val intervalSeconds: Int) {

    private val tokens = ConcurrentHashMap<String, String>()
    private val uploads = ConcurrentHashMap<String, MutableList<JSONObject>>()

    val port: Int get() = server.address.port

    /** The uploads accepted from the device, oldest first. */
    fun uploadsOf(deviceId: String): List<JSONObject> = uploads[deviceId].orEmpty().toList()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val authorization = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        val (status, answer) = when {
            exchange.requestMethod != "POST" -> 405 to JSONObject().put("error", "method not allowed")
            segments.size == 3 && segments[0] == "v1" && segments[1] == "telemetry" ->
                register(segments[2], authorization, exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
            segments.size == 4 && segments[0] == "v1" && segments[1] == "telemetry" && segments[3] == "updates" ->
                upload(segments[2], authorization, exchange.requestBody.readBytes().decodeToString())
            else -> 404 to JSONObject().put("error", "not found")
        }
        StubHttp.reply(exchange, status, answer.toString())
    }

    private fun register(deviceId: String, registrationToken: String, host: String): Pair<Int, JSONObject> {
        if (registrationToken.isBlank()) return 401 to JSONObject().put("error", "registration token required")
        val token = UUID.randomUUID().toString()
        tokens[deviceId] = token
        return 200 to JSONObject()
            .put("device_updates_url", "http://$host/v1/telemetry/$deviceId/updates")
            .put("device_updates_token", token)
            .put("device_updates_token_expiration",
                ZonedDateTime.now().plusHours(1).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            .put("device_updates_interval_s", intervalSeconds)
    }

    private fun upload(deviceId: String, token: String, body: String): Pair<Int, JSONObject> {
        if (token.isEmpty() || tokens[deviceId] != token) return 401 to JSONObject().put("error", "unknown token")
        val upload = runCatching { JSONObject(body) }.getOrNull()
        if (upload == null || upload.optString("id") != deviceId) return 400 to JSONObject().put("error", "upload of another device")
        val list = uploads.getOrPut(deviceId) { java.util.Collections.synchronizedList(mutableListOf()) }
        list += upload
        return 200 to JSONObject().put("received", list.size)
    }

    companion object {
        /** Starts a server on a free loopback port ([port] 0) or on [port]; devices upload every [intervalSeconds]. */
        @JvmStatic
        fun start(port: Int = 0, intervalSeconds: Int = 900): TelemetryStubServer =
            StubHttp.serve(port, { TelemetryStubServer(it, intervalSeconds) }) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8103)
            println("telemetry stub listening on http://127.0.0.1:${stub.port}/")
        }
    }
}
