/*
 * Stand-in for the geocoding and route servers that GeocodeApi (`GET search`) and RoutecastApi
 * (`GET route`) call (hosts geocoding.service.example and routes.service.example). It listens on
 * loopback only and computes each answer from the request:
 *  - search: up to five places named after the query, placed around the position sent (or 0,0),
 *    each at a distance computed from that position; a query under three letters finds nothing;
 *  - route: a straight route between origin and destination, sampled every ~2 km into an encoded
 *    polyline and the leg's points, with its length, a 90 km/h travel time, departure/arrival
 *    times and the guidance for each point (depart, continue, arrive); points under
 *    50 m apart answer 461 (no route), a request without both points 400.
 * The app reaches it through the geocoding_base_url and routes_base_url settings (port 8098) that
 * GeocoderFactory reads. Run alone: `SearchStubServer.main(arrayOf("8098"))`.
 */
package stubs.search

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.Instant
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import stubs.StubHttp

/**
 * Search and route answers are computed here, not taken from map data. handle picks the endpoint
 * by the last path segment. search makes up places from the query's hash around the given point,
 * so one query always gives the same results. route draws a straight line sampled about every 2 km
 * instead of following roads.
 */
class SearchStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = StubHttp.parseQuery(exchange.requestURI.rawQuery)
        val (status, body) = when (exchange.requestURI.path.trimEnd('/').substringAfterLast('/')) {
            "search" -> 200 to search(
                query["query"].orEmpty(), query["lat"]?.toDoubleOrNull(), query["lon"]?.toDoubleOrNull()
            ).toString()
            "route" -> {
                val origin = query["origin"]?.toPoint()
                val destination = query["destination"]?.toPoint()
                when {
                    origin == null || destination == null -> 400 to """{"error":"origin and destination are required"}"""
                    distanceMeters(origin, destination) < 50 -> 461 to """{"error":"no route"}"""
                    else -> 200 to route(origin, destination, Instant.now()).toString()
                }
            }
            else -> 404 to """{"error":"not found"}"""
        }
        StubHttp.reply(exchange, status, body)
    }

    companion object {
        private val kinds = listOf("", " Park", " Station", " Airport", " Market")

        fun start(port: Int = 0): SearchStubServer =
            StubHttp.serve(port, ::SearchStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 8098)
            println("search stub listening on ${stub.baseUrl}")
        }

        private fun String.toPoint(): Pair<Double, Double>? {
            val parts = split(',').mapNotNull { it.trim().toDoubleOrNull() }
            return if (parts.size == 2 && abs(parts[0]) <= 90 && abs(parts[1]) <= 180) parts[0] to parts[1] else null
        }

        fun distanceMeters(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
            val r = 6_371_000.0
            val dLat = Math.toRadians(b.first - a.first)
            val dLon = Math.toRadians(b.second - a.second)
            val h = sin(dLat / 2) * sin(dLat / 2) +
                    cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(dLon / 2) * sin(dLon / 2)
            return 2 * r * asin(sqrt(h))
        }

        fun search(text: String, lat: Double?, lon: Double?): JsonObject {
            val name = text.trim().replaceFirstChar { it.uppercase() }
            // A query's place count comes from its hash, not from any place index: a hash of 7
            // gives 1 + 7 % 5 = 3 results, and a query under three letters gives none.
            val count = if (name.length < 3) 0 else 1 + abs(name.lowercase().hashCode()) % kinds.size
            val origin = (lat ?: 0.0) to (lon ?: 0.0)
            return buildJsonObject {
                put("results", buildJsonArray {
                    for (i in 0 until count) {
                        val seed = abs((name.lowercase() + i).hashCode())
                        val place = (origin.first + (seed % 200 - 100) / 100.0).coerceIn(-89.0, 89.0) to
                                (origin.second + (seed / 200 % 200 - 100) / 100.0).coerceIn(-179.0, 179.0)
                        add(buildJsonObject {
                            put("id", "stub-$seed")
                            put("name", name + kinds[i])
                            put("address", "${i + 1} $name Road")
                            if (lat != null && lon != null) put("dist", distanceMeters(origin, place).roundToInt().toDouble())
                            put("position", buildJsonObject { put("lat", place.first); put("lon", place.second) })
                        })
                    }
                })
            }
        }

        fun route(origin: Pair<Double, Double>, destination: Pair<Double, Double>, now: Instant): JsonObject {
            val length = distanceMeters(origin, destination)
            val steps = (length / 2000).toInt().coerceIn(1, 500)
            val points = (0..steps).map { s ->
                val f = s.toDouble() / steps
                origin.first + (destination.first - origin.first) * f to origin.second + (destination.second - origin.second) * f
            }
            // Travel time assumes a constant 25 m/s and zero traffic, whatever the road, so 10 km
            // always takes 400 s.
            val seconds = (length / 25).roundToLong() // 90 km/h
            val summary = buildJsonObject {
                put("departureTime", now.toString())
                put("arrivalTime", now.plusSeconds(seconds).toString())
                put("lengthInMeters", length.roundToInt())
                put("trafficDelayInSeconds", 0)
                put("trafficLengthInMeters", 0)
                put("travelTimeInSeconds", seconds)
            }
            return buildJsonObject {
                put("points", encodePolyline(points))
                put("route", buildJsonObject {
                    put("summary", summary)
                    // The leg's points and the turn-by-turn guidance that the car's navigation
                    // engine follows: depart, continue at each sample point, arrive.
                    put("legs", buildJsonArray {
                        add(buildJsonObject {
                            put("summary", summary)
                            put("points", buildJsonArray { points.forEach { add(latLong(it)) } })
                        })
                    })
                    put("guidance", buildJsonObject {
                        put("instructions", buildJsonArray {
                            points.forEachIndexed { i, point ->
                                val (type, maneuver) = when (i) {
                                    0 -> "LOCATION_DEPARTURE" to "DEPART"
                                    points.lastIndex -> "LOCATION_ARRIVAL" to "ARRIVE"
                                    else -> "DIRECTION_INFO" to "STRAIGHT"
                                }
                                add(buildJsonObject {
                                    put("message", maneuver.lowercase().replaceFirstChar { it.uppercase() })
                                    put("routeOffsetInMeters", (length * i / steps).roundToLong())
                                    put("travelTimeInSeconds", seconds * i / steps)
                                    put("point", latLong(point))
                                    put("pointIndex", i)
                                    put("instructionType", type)
                                    put("possibleCombineWithNext", false)
                                    put("drivingSide", "RIGHT")
                                    put("street", "Route ${i + 1}")
                                    put("maneuver", maneuver)
                                })
                            }
                        })
                        put("instructionGroups", buildJsonArray {
                            add(buildJsonObject {
                                put("firstInstructionIndex", 0)
                                put("lastInstructionIndex", points.lastIndex)
                                put("groupLengthInMeters", length.roundToLong())
                            })
                        })
                    })
                })
                put("session_id", "stub-${abs((origin.toString() + destination).hashCode())}")
            }
        }

        private fun latLong(point: Pair<Double, Double>) =
            buildJsonObject { put("latitude", point.first); put("longitude", point.second) }

        /** Encoded polyline (five decimals, zig-zag, five-bit chunks). */
        fun encodePolyline(points: List<Pair<Double, Double>>): String {
            val out = StringBuilder()
            var lastLat = 0L
            var lastLon = 0L
            fun put(delta: Long) {
                var v = if (delta < 0) (delta shl 1).inv() else delta shl 1
                while (v >= 0x20) {
                    out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
                    v = v shr 5
                }
                out.append((v + 63).toInt().toChar())
            }
            for ((lat, lon) in points) {
                val la = (lat * 1e5).roundToLong()
                val lo = (lon * 1e5).roundToLong()
                put(la - lastLat)
                put(lo - lastLon)
                lastLat = la
                lastLon = lo
            }
            return out.toString()
        }
    }
}
