/*
 * Stand-in for the satellite catalogue server that network.SatelliteApi calls (its base URL is the
 * satellites_base_url setting, http://127.0.0.1:8096/), which the satellite layer's picker lists and
 * searches. It listens on loopback only and answers from its catalogue of satellites by NORAD number:
 *  - satellites: the featured satellites, each {"id", "display_name", "orbit_url"}, the orbit URL
 *    (three-line element set) made from the id on this server;
 *  - satellites/{id}: the satellite with that NORAD number;
 * an id that is not in the catalogue, or any other path, answers 404.
 */
package stubs.satellites

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import stubs.StubHttp

class SatellitesStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun satellite(id: String): JsonObject = buildJsonObject {
        put("id", id)
        put("display_name", catalogue.getValue(id))
        put("orbit_url", "${baseUrl}orbits/$id/3le")
    }

    private fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.trim('/').split('/')
        when {
            parts == listOf("satellites") ->
                StubHttp.reply(exchange, 200, buildJsonArray { featured.forEach { add(satellite(it)) } }.toString())
            parts.size == 2 && parts[0] == "satellites" && parts[1] in catalogue ->
                StubHttp.reply(exchange, 200, satellite(parts[1]).toString())
            else -> StubHttp.reply(exchange, 404, """{"error":"not found"}""")
        }
    }

    companion object {
        /** NORAD catalogue number to name. */
        private val catalogue = mapOf(
            "25544" to "ISS (ZARYA)",
            "48274" to "CSS (TIANHE)",
            "20580" to "HST",
            "33591" to "NOAA 19",
            "25994" to "TERRA",
            "27424" to "AQUA",
            "41866" to "GOES 16",
            "49260" to "LANDSAT 9",
        )

        /** The ones the picker lists before any search. */
        private val featured = listOf("25544", "48274", "20580", "33591")

        fun start(port: Int = 0): SatellitesStubServer =
            StubHttp.serve(port, ::SatellitesStubServer) { handle(it) }
    }
}
