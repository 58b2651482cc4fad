/*
 * Stand-in for the two aviation servers whose base URLs the source doesn't name: the airport and
 * flight server that FlightwiseApi calls, and the proxy that FlightSearchApi calls to forward
 * TripIt requests. It listens on loopback only and computes each answer from the request:
 *  - GET v2/MyRadar/airport/status/Deprecated/{code}: {"name", "delay", "status": {"reason",
 *    "avgDelay"}}; airports whose code's letters sum to an odd number are delayed, the delay
 *    growing with the code; a code that isn't three or four letters answers 404;
 *  - GET MyRadar/{code}/InOutBound: six flights of the airport (three arrivals, three departures)
 *    around the current hour, with airlines, numbers, gates and terminals made from the code; the
 *    second flight of each direction is delayed by 25 minutes;
 *  - GET mr/{flightId}/cot: a tracked flight for an id of two or three letters and digits, or a
 *    US registration (N and a digit, then up to four digits or letters): {"CurrentStatus",
 *    "FlightId", "id", "Owner", "Type"}; CurrentStatus 0 for any other id;
 *  - GET ./?url=https://api.tripit.com/v1/...&access_token=...&access_token_secret=...: the TripIt
 *    reply for that url: "list/trip" gives two trips (one today, one next month), "get/trip/id/N"
 *    the trip's air segment leaving in two hours; a missing or blank token pair answers 401.
 * The flight server wants an Authorization header of the Bearer scheme (401 otherwise).
 * Point the app at it with the settings AviationApiFactory.FLIGHTWISE_BASE_PREF and
 * FLIGHT_SEARCH_BASE_PREF set to `baseUrl` (the app's runs: flightwise_base_url and
 * flight_search_base_url in values/media_settings.xml). Run alone:
 * `AviationStubServer.main(arrayOf("8097"))`.
 */
package stubs.aviation

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import stubs.StubHttp

class AviationStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/').filter { it.isNotEmpty() }
        val query = StubHttp.parseQuery(exchange.requestURI.rawQuery)
        val hasBearer = exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer") == true
        val (status, body) = when {
            path.isEmpty() && query.containsKey("url") -> tripIt(query)
            !hasBearer -> 401 to """{"error":"bearer token required"}"""
            path.size == 6 && path.take(5) == listOf("v2", "MyRadar", "airport", "status", "Deprecated") ->
                airportCode(path[5])?.let { 200 to airportStatus(it).toString() } ?: (404 to "")
            path.size == 3 && path[0] == "MyRadar" && path[2] == "InOutBound" ->
                airportCode(path[1])?.let { 200 to traffic(it).toString() } ?: (404 to "")
            path.size == 3 && path[0] == "mr" && path[2] == "cot" -> 200 to trackedFlight(path[1]).toString()
            else -> 404 to """{"error":"not found"}"""
        }
        StubHttp.reply(exchange, status, body)
    }

    private fun airportCode(code: String): String? = code.uppercase().takeIf { it.length in 3..4 && it.all(Char::isLetter) }

    private fun airportStatus(code: String): JsonObject {
        val sum = code.sumOf { it.code }
        return buildJsonObject {
            put("IATA", code)
            put("name", "$code International Airport")
            put("delay", sum % 2 == 1)
            if (sum % 2 == 1) {
                putJsonObject("status") {
                    put("reason", if (sum % 3 == 0) "WEATHER / THUNDERSTORMS" else "VOLUME / HEAVY TRAFFIC")
                    put("avgDelay", "${15 + sum % 60} minutes")
                }
            }
        }
    }

    /** Local times are sent as seconds that read as the airport's wall clock in UTC. */
    private fun traffic(code: String) = buildJsonArray {
        val hour = ZonedDateTime.now(ZoneOffset.UTC).withMinute(0).withSecond(0).withNano(0)
        val others = listOf("ORD", "DEN", "ATL").map { if (it == code) "SEA" else it }
        for (outbound in listOf(false, true)) {
            others.forEachIndexed { index, other ->
                val scheduled = hour.plusMinutes(30L + 40L * index).toEpochSecond()
                val actual = if (index == 1) scheduled + 25 * 60 else scheduled
                val airline = listOf("UA", "DL", "AA")[index]
                add(buildJsonObject {
                    put("Airline", airline)
                    put("FlightNumber", "${(code.sumOf { it.code } * (index + 3)) % 400 + if (outbound) 600 else 100}")
                    put("Status", if (index == 1) "DELAYED" else "SCHEDULED")
                    put("IsOutbound", outbound)
                    put("AirportDep", if (outbound) code else other)
                    put("AirportDepName", "${if (outbound) code else other} International")
                    put("AirportArr", if (outbound) other else code)
                    put("AirportArrName", "${if (outbound) other else code} International")
                    put("DepTerminal", "${index + 1}")
                    put("ArrTerminal", "${3 - index}")
                    put("ArrGate", "${('A' + index)}${code.length + index}")
                    put(if (outbound) "SchedDepartureLocal" else "SchedArrivalLocal", scheduled)
                    put(if (outbound) "OutGateLocal" else "InGateLocal", actual)
                    put(if (outbound) "SchedArrivalLocal" else "SchedDepartureLocal", scheduled + (if (outbound) 3 else -3) * 3600)
                })
            }
        }
    }

    private fun trackedFlight(flightId: String): JsonObject {
        val registration = Regex("N[1-9][0-9A-Z]{0,4}").matches(flightId)
        val valid = registration || Regex("[A-Za-z]{2,3}\\d{1,4}").matches(flightId)
        return buildJsonObject {
            put("CurrentStatus", if (valid) 300 else 0)
            if (valid) {
                put("FlightId", flightId.uppercase())
                put("id", "fp-${flightId.lowercase()}")
                put("Owner", "stand-in")
                put("Type", if (registration) "general aviation" else "commercial")
            }
        }
    }

    private fun tripIt(query: Map<String, String>): Pair<Int, String> {
        if (query["access_token"].isNullOrBlank() || query["access_token_secret"].isNullOrBlank()) {
            return 401 to """{"error":"TripIt tokens required"}"""
        }
        val url = query.getValue("url")
        val today = LocalDate.now()
        return when {
            "/list/trip/" in url -> 200 to buildJsonObject {
                putJsonArray("Trip") {
                    add(buildJsonObject { put("id", "101"); put("start_date", today.toString()); put("end_date", today.plusDays(3).toString()) })
                    add(buildJsonObject { put("id", "102"); put("start_date", today.plusMonths(1).toString()); put("end_date", today.plusMonths(1).plusDays(2).toString()) })
                }
            }.toString()
            "/get/trip/id/" in url -> {
                val tripId = url.substringAfter("/get/trip/id/").substringBefore('/')
                val departure = ZonedDateTime.now(ZoneOffset.UTC).plusHours(2).withSecond(0).withNano(0)
                200 to buildJsonObject {
                    putJsonObject("AirObject") {
                        putJsonObject("Segment") {
                            putJsonObject("StartDateTime") { dateTime(departure) }
                            putJsonObject("EndDateTime") { dateTime(departure.plusHours(3)) }
                            put("start_airport_code", "SEA")
                            put("end_airport_code", "DEN")
                            put("marketing_airline_code", "UA")
                            put("marketing_flight_number", tripId)
                            put("start_gate", "B${tripId.takeLast(1)}")
                            put("end_gate", "C2")
                            put("start_terminal", "1")
                            put("end_terminal", "2")
                        }
                    }
                }.toString()
            }
            else -> 404 to """{"error":"unknown TripIt url"}"""
        }
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.dateTime(time: ZonedDateTime) {
        put("date", time.format(DateTimeFormatter.ISO_LOCAL_DATE))
        put("time", time.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
        put("timezone", "UTC")
        put("utc_offset", "+00:00")
    }

    companion object {
        /** Starts the server on loopback; port 0 picks a free port. */
        fun start(port: Int = 0): AviationStubServer =
            StubHttp.serve(port, ::AviationStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8097)
            println("aviation stand-in on ${stub.baseUrl}")
        }
    }
}
