/*
 * Stand-in for the radar-station metadata server that api.PerStationApi calls (its base URL is the
 * per_station_base_url setting, http://127.0.0.1:8099/). It listens on loopback only and computes
 * each answer from the request path:
 *  - stations/{code}/metadata: the station's metadata, {"station": code, "ftm": {"text": ...}},
 *    whose free-text message (the notice the station's operators post) is worked out from the code;
 * a code that is not three to four letters or digits, or any other path, answers 404.
 */
package stubs.perstation

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.LocalDate
import kotlin.math.abs
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import stubs.StubHttp

class PerStationStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.trim('/').split('/')
        val code = parts.getOrNull(1).orEmpty().uppercase()
        if (parts.size != 3 || parts[0] != "stations" || parts[2] != "metadata" || !code.matches(Regex("[A-Z0-9]{3,4}"))) {
            StubHttp.reply(exchange, 404, """{"error":"not found"}""")
            return
        }
        val seed = abs(code.hashCode())
        // The day and length of the outage follow from the code, so each station has its own notice.
        val day = LocalDate.of(2026, 1, 1).plusDays((seed % 365).toLong())
        val hours = 2 + seed % 6
        val body = buildJsonObject {
            put("station", code)
            putJsonObject("ftm") {
                put("text", "$code will be down for maintenance on $day for about $hours hours.")
            }
        }
        StubHttp.reply(exchange, 200, body.toString())
    }

    companion object {
        fun start(port: Int = 0): PerStationStubServer =
            StubHttp.serve(port, ::PerStationStubServer) { handle(it) }
    }
}
