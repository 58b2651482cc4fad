/*
 * Stand-in for the two geolocation servers that the TV app calls (GeolocationHost `GET json/`, the
 * IP geolocation host, and GeolocationServiceHost `GET maps/api/geocode/json`, the geocoding host).
 * It listens on loopback only and computes each answer from the request:
 *  - json/: a position for the caller's IPv4 address (X-Forwarded-For if sent, else the socket's),
 *    spread over the contiguous US by the address's bytes, with a place name made from it;
 *  - geocode: for `components=postal_code:NNNNN|...`, a position inside the region of the ZIP
 *    code's first digit (the next two digits pick the latitude, the last two the longitude);
 *    codes 000xx-004xx, which no place holds, answer ZERO_RESULTS, a request without a five-digit
 *    code INVALID_REQUEST.
 * The app's setting geolocation_base_url (res/values/server_settings.xml) points at port 8095; the
 * prefs GeolocationApiFactory.IP_GEOLOCATION_BASE_PREF and ZIP_GEOLOCATION_BASE_PREF set to `baseUrl`
 * point it at another instance. Run alone: `GeolocationStubServer.main(arrayOf("8095"))`.
 */
package stubs.geolocation

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import stubs.StubHttp

class GeolocationStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val (status, body) = when {
            path.endsWith("/geocode/json") -> {
                val components = StubHttp.parseQuery(exchange.requestURI.rawQuery)["components"].orEmpty()
                val zip = components.split('|').firstOrNull { it.startsWith("postal_code:") }?.substringAfter(':')
                200 to geocode(zip).toString()
            }
            path.endsWith("/json") -> {
                val address = exchange.requestHeaders.getFirst("X-Forwarded-For")?.substringBefore(',')?.trim()
                    ?: exchange.remoteAddress.address.hostAddress
                200 to ipLocation(address).toString()
            }
            else -> 404 to """{"error":"not found"}"""
        }
        StubHttp.reply(exchange, status, body)
    }

    companion object {
        /** Latitude and longitude bounds of each ZIP region, by first digit. */
        private val regions = listOf(
            doubleArrayOf(40.0, 47.0, -75.0, -67.0), doubleArrayOf(39.5, 45.0, -80.5, -72.0),
            doubleArrayOf(32.0, 40.0, -84.0, -75.5), doubleArrayOf(25.0, 36.5, -91.0, -80.0),
            doubleArrayOf(36.5, 47.0, -89.0, -80.5), doubleArrayOf(40.5, 49.0, -116.0, -86.5),
            doubleArrayOf(36.0, 43.0, -102.0, -87.5), doubleArrayOf(26.0, 37.0, -106.5, -89.0),
            doubleArrayOf(31.3, 49.0, -120.0, -102.0), doubleArrayOf(32.5, 49.0, -124.5, -114.0)
        )

        fun start(port: Int = 0): GeolocationStubServer =
            StubHttp.serve(port, ::GeolocationStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 8095)
            println("geolocation stub listening on ${stub.baseUrl}")
        }

        fun ipLocation(address: String): JsonObject {
            val bytes = address.split('.').mapNotNull { it.toIntOrNull() }.takeIf { it.size == 4 } ?: listOf(0, 0, 0, 0)
            val latitude = 25.0 + (bytes[1] * 256 + bytes[2]) % 2400 / 100.0
            val longitude = -124.0 + (bytes[0] * 256 + bytes[3]) % 5700 / 100.0
            return buildJsonObject {
                put("ip", address)
                put("latitude", latitude)
                put("longitude", longitude)
                put("city", "Net ${bytes[0]}.${bytes[1]}")
                put("region_code", "US")
            }
        }

        fun geocode(zip: String?): JsonObject {
            if (zip == null || zip.length != 5 || !zip.all { it.isDigit() }) {
                return buildJsonObject { put("status", "INVALID_REQUEST"); put("results", buildJsonArray { }) }
            }
            if (zip.substring(0, 3).toInt() < 5) {
                return buildJsonObject { put("status", "ZERO_RESULTS"); put("results", buildJsonArray { }) }
            }
            val (latMin, latMax, lonMin, lonMax) = regions[zip[0].digitToInt()].toList()
            val latitude = latMin + zip.substring(1, 3).toInt() / 99.0 * (latMax - latMin)
            val longitude = lonMin + zip.substring(3, 5).toInt() / 99.0 * (lonMax - lonMin)
            return buildJsonObject {
                put("status", "OK")
                put("results", buildJsonArray {
                    add(buildJsonObject {
                        put("geometry", buildJsonObject {
                            put("location", buildJsonObject { put("lat", latitude); put("lng", longitude) })
                        })
                    })
                })
            }
        }

    }
}
