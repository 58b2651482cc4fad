/*
 * Stand-in for the driving SDK's API server (RuntimeEnvironment.baseUrl, api.sdk.example), with
 * only the endpoints the SDK calls: the enrollment token (platform/oauth/enrollment/v1/token),
 * enrollment, unenrollment, token refresh and reactivation (enrollment/v2/...), the data-sale
 * opt-out, trips with their details and GPS trails (drivingBehavior/v3/trips...), commutes
 * (user-commutes/v1/.../commute-query[/save]), the score (drivinginsights/v1/.../score) and the
 * driving engine's heartbeat (drivingengine/v1/heartbeat).
 * It listens on loopback only and computes every answer from the request: ids and tokens are
 * derived from the client id, the user and the device; the trips of a day range are derived from
 * the user and each day in it; commutes from the user and the query. A client id without a
 * secret, or one whose secret is not the client id reversed, is refused (401), so a refused
 * registration takes its path. Point the SDK at it with the SDK preference "api_base_url"
 * (NetworkingNoAuthModule), e.g. `http://127.0.0.1:<port>/`.
 */
package stubs.arity

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject
import stubs.StubHttp

class ArityStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port

    /** The value for the SDK preference "api_base_url". */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The paths asked for, in order, for a caller to see what the SDK did. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = StubHttp.parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add("${exchange.requestMethod} /$path")
        val segments = path.split('/')
        val (code, answer) = try {
            when {
                path == "platform/oauth/enrollment/v1/token" -> token(StubHttp.parseQuery(body))
                path == "enrollment/v2/enrollment" -> enroll(exchange.requestHeaders.getFirst("Authorization"))
                path.startsWith("enrollment/v2/orgs/") && path.endsWith("/unenrollment") ->
                    200 to JSONObject().put("status", 200)
                        .put("data", JSONObject().put("userId", segments[4]).put("userEnrolled", false))
                path.startsWith("enrollment/v2/orgs/") && path.endsWith("/tokens/refresh") ->
                    refresh(segments[4], exchange.requestHeaders.getFirst("refresh_token"))
                path.startsWith("enrollment/v2/orgs/") && path.endsWith("/reactivation") ->
                    200 to JSONObject().put("status", 200).put(
                        "data", JSONObject().put("mobileToken", "mt-${segments[4]}-${Instant.now().epochSecond}")
                            .put("refreshToken", "rt-${segments[4]}")
                    )
                path.startsWith("arity-customer-targeting/") -> 200 to JSONObject().put("status", 200)
                path == "drivingBehavior/v3/trips" -> trips(exchange.requestHeaders.getFirst("userId"), query)
                path.startsWith("drivingBehavior/v3/trips/") && path.endsWith("/geopoints") -> geopoints(segments[3])
                path.startsWith("drivingBehavior/v3/trips/") -> tripDetails(segments[3])
                path.startsWith("drivingbehavior/v3/users/") -> 200 to JSONObject().put("status", 200)
                path.startsWith("user-commutes/") && path.endsWith("/commute-query/save") ->
                    200 to JSONObject().put("data", JSONObject().put("commuteId", JSONObject(body).getString("commuteId")))
                path.startsWith("user-commutes/") && path.endsWith("/commute-query") -> commutes(segments[5], JSONObject(body.ifBlank { "{}" }))
                path.startsWith("drivinginsights/v1/orgs/") -> score(segments[5])
                path == "drivingengine/v1/heartbeat" -> heartbeat(JSONObject(body))
                else -> 404 to JSONObject().put("message", "No such endpoint: $path")
            }
        } catch (e: Exception) {
            400 to JSONObject().put("message", e.toString())
        }
        StubHttp.reply(exchange, code, answer.toString())
    }

    /**
     * A heartbeat of the driving engine is accepted when it names its message and says when it
     * was made; the answer echoes both and the engine mode it reports.
     */
    private fun heartbeat(payload: JSONObject): Pair<Int, JSONObject> {
        val header = payload.getJSONObject("header")
        val stats = payload.getJSONObject("body").getJSONObject("stats")
        return 200 to JSONObject().put("status", 200)
            .put("clientMessageId", header.getString("clientMessageId"))
            .put("timestamp", header.getLong("timestamp"))
            .put("engineMode", stats.getInt("engineMode"))
    }

    /** The secret of a client is its id reversed; any other pair is refused. */
    private fun token(form: Map<String, String>): Pair<Int, JSONObject> {
        val clientId = form["client_id"].orEmpty()
        val secret = form["client_secret"].orEmpty()
        if (clientId.isEmpty() || secret != clientId.reversed()) {
            return 401 to JSONObject().put("error", "invalid_client")
        }
        return 200 to JSONObject().put("access_token", "et-$clientId").put("token_type", "Bearer").put("expires_in", 3600)
    }

    private fun enroll(authorization: String?): Pair<Int, JSONObject> {
        val token = authorization?.removePrefix("Bearer ")?.takeIf { it.startsWith("et-") }
            ?: return 401 to JSONObject().put("status", 401).put("message", "Invalid enrollment token")
        val clientId = token.removePrefix("et-")
        val userId = "u-" + Integer.toHexString(clientId.hashCode())
        return 200 to JSONObject().put("status", 200).put(
            "data", JSONObject()
                .put("orgId", "org-$clientId")
                .put("userId", userId)
                .put("deviceId", "d-" + Integer.toHexString((userId + Instant.now().toEpochMilli()).hashCode()))
                .put("groupId", "g-$clientId")
                .put("modelName", "default")
                .put("mobileToken", "mt-$userId-${Instant.now().epochSecond}")
                .put("refreshToken", "rt-$userId")
                .put("userEnrolled", true)
        )
    }

    private fun refresh(userId: String, refreshToken: String?): Pair<Int, JSONObject> {
        if (refreshToken != "rt-$userId") return 401 to JSONObject().put("status", 401)
        return 200 to JSONObject().put("status", 200).put(
            "data", JSONObject().put("mobileToken", "mt-$userId-${Instant.now().epochSecond}").put("refreshToken", refreshToken)
        )
    }

    /**
     * One trip on each day of the range whose hash, with the user's, is even: a morning drive
     * whose length follows the day.
     */
    private fun trips(userId: String?, query: Map<String, String>): Pair<Int, JSONObject> {
        val user = userId ?: return 400 to JSONObject().put("message", "userId header missing")
        val since = day(query["since"]) ?: LocalDate.now(ZoneOffset.UTC).minusDays(7)
        val until = day(query["until"]) ?: LocalDate.now(ZoneOffset.UTC)
        val limit = query["limit"]?.toIntOrNull() ?: 25
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val all = generateSequence(since) { it.plusDays(1) }.takeWhile { !it.isAfter(until) }
            .filter { (user + it).hashCode() % 2 == 0 }.map { trip(user, it) }.toList()
        val page = all.drop(offset * limit).take(limit)
        return 200 to JSONObject().put("status", status()).put(
            "data", JSONObject().put("since", since.toString()).put("until", until.toString())
                .put("totalTrips", all.size).put("trips", JSONArray(page))
        )
    }

    private fun trip(user: String, day: LocalDate): JSONObject {
        val seed = (user + day).hashCode().let { if (it < 0) -it else it }
        val minutes = 10 + seed % 40
        val miles = minutes * (0.4 + (seed % 5) / 10.0)
        val start = day.atTime(7 + seed % 3, seed % 60).toInstant(ZoneOffset.UTC)
        val lat = 41.8 + (seed % 100) / 1000.0
        val lon = -87.6 - (seed % 100) / 1000.0
        return JSONObject()
            .put("id", "t-$user-$day")
            .put("averageSpeed", miles / (minutes / 60.0))
            .put("distance", miles)
            .put("duration", minutes * 60)
            .put("startLocation", location(lat, lon))
            .put("endLocation", location(lat + miles / 100.0, lon + miles / 100.0))
            .put("startTime", iso(start))
            .put("endTime", iso(start.plusSeconds(minutes * 60L)))
            .put("speedingCount", seed % 3)
            .put("hardBrakingCount", seed % 2)
            .put("extremeBrakingCount", 0)
            .put("maxSpeed", miles / (minutes / 60.0) + 15)
            .put("memberDeviceId", "d-$user")
            .put("vehicleModePrediction", "AUTOMOBILE")
            .put("driverPassengerPrediction", "DRIVER")
    }

    private fun tripDetails(tripId: String): Pair<Int, JSONObject> {
        val dayText = tripId.takeLast(10)
        val day = day(dayText) ?: return 404 to JSONObject().put("status", status(404, "No trip $tripId"))
        val trip = trip(tripId.removePrefix("t-").removeSuffix("-$dayText"), day)
        return 200 to JSONObject().put("status", status()).put(
            "data", JSONObject().put(
                "tripInfo", JSONObject(trip.toString())
                    .put("demVersion", "4.3.0")
                    .put("idleTime", 0)
                    .put("tripTerminateId", 0)
                    .put("eventDetails", JSONArray())
            )
        )
    }

    /** The trail runs straight from the trip's start to its end, one point a minute. */
    private fun geopoints(tripId: String): Pair<Int, JSONObject> {
        val dayText = tripId.takeLast(10)
        val day = day(dayText) ?: return 404 to JSONObject().put("status", status(404, "No trip $tripId"))
        val trip = trip(tripId.removePrefix("t-").removeSuffix("-$dayText"), day)
        val from = trip.getJSONObject("startLocation")
        val to = trip.getJSONObject("endLocation")
        val minutes = trip.getInt("duration") / 60
        val start = Instant.parse(trip.getString("startTime"))
        val trail = JSONArray()
        for (i in 0..minutes) {
            val f = i.toDouble() / minutes
            trail.put(
                JSONObject()
                    .put("location", location(
                        from.getDouble("latitude") + f * (to.getDouble("latitude") - from.getDouble("latitude")),
                        from.getDouble("longitude") + f * (to.getDouble("longitude") - from.getDouble("longitude"))
                    ))
                    .put("time", iso(start.plusSeconds(i * 60L)))
                    .put("speed", trip.getDouble("averageSpeed"))
            )
        }
        return 200 to JSONObject().put("status", status())
            .put("data", JSONObject().put("tripInfo", JSONObject().put("id", tripId).put("gpsTrails", trail)))
    }

    /**
     * Two commutes a user: to work on weekday mornings and back in the evening, each naming as its
     * latest trip one of the user's last two trips (the days that [trips] gives a trip).
     */
    private fun commutes(userId: String, query: JSONObject): Pair<Int, JSONObject> {
        val seed = userId.hashCode().let { if (it < 0) -it else it }
        val home = 41.8 + (seed % 100) / 1000.0 to -87.7 + (seed % 50) / 1000.0
        val work = home.first + 0.05 to home.second + 0.08
        val (lastTrip, tripBefore) = generateSequence(LocalDate.now(ZoneOffset.UTC)) { it.minusDays(1) }
            .filter { (userId + it).hashCode() % 2 == 0 }.map { "t-$userId-$it" }.take(2).toList()
        val all = listOf(
            commute("$userId-am", home, work, 1, 8 * 60, 0.8, lastTrip),
            commute("$userId-pm", work, home, 1, 17 * 60 + 30, 0.7, tripBefore)
        ).filter { !query.has("commuteId") || it.getString("commuteId") == query.getString("commuteId") }
        return 200 to JSONObject().put("status", 200)
            .put("data", JSONObject().put("commutes", JSONArray(all)).put("query", query))
    }

    private fun commute(id: String, from: Pair<Double, Double>, to: Pair<Double, Double>, day: Int, minute: Int, likelihood: Double, latestTripId: String) =
        JSONObject()
            .put("commuteId", id)
            .put("likelihood", likelihood)
            .put("origin", JSONObject()
                .put("northeast", location(from.first + 0.002, from.second + 0.002))
                .put("southwest", location(from.first - 0.002, from.second - 0.002))
                .put("dwellDuration", JSONObject().put("minimum", 30).put("median", 600).put("maximum", 900)))
            .put("departureDayOfWeek", day)
            .put("departureTime", JSONObject().put("earliest", minute - 15).put("median", minute).put("latest", minute + 15))
            .put("destination", JSONObject()
                .put("northeast", location(to.first + 0.002, to.second + 0.002))
                .put("southwest", location(to.first - 0.002, to.second - 0.002)))
            .put("arrivalDayOfWeek", day)
            .put("arrivalTime", JSONObject().put("earliest", minute + 10).put("median", minute + 25).put("latest", minute + 40))
            .put("updatedTs", iso(Instant.now()))
            .put("latestTripId", latestTripId)
            .put("paths", JSONArray())

    private fun score(userId: String): Pair<Int, JSONObject> {
        val seed = userId.hashCode().let { if (it < 0) -it else it }
        val now = Instant.now()
        return 200 to JSONObject().put(
            "data", JSONObject()
                .put("userId", userId)
                .put("score", 60 + seed % 40)
                .put("brakingScore", 50 + seed % 50)
                .put("speedingScore", 55 + seed % 45)
                .put("distractedDrivingScore", 65 + seed % 35)
                .put("timeOfDayScore", 70 + seed % 30)
                .put("observedDays", 7 + seed % 20)
                .put("tripCount", 5 + seed % 30)
                .put("totalMiles", 40 + seed % 200)
                .put("earliestActiveDatetime", iso(now.minusSeconds(30L * 86400)))
                .put("latestActiveDatetime", iso(now))
                .put("timeCalculated", iso(now))
        )
    }

    private fun status(code: Int = 200, message: String? = null) = JSONObject().put("code", code).put("version", "v3")
        .put("requestId", java.util.UUID.randomUUID().toString())
        .put("errors", JSONArray().apply { if (message != null) put(JSONObject().put("code", code.toString()).put("message", message)) })

    private fun location(lat: Double, lon: Double) = JSONObject().put("latitude", lat).put("longitude", lon)

    private fun iso(instant: Instant) =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC).format(instant)

    private fun day(text: String?): LocalDate? = text?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    companion object {
        /** Starts a server on a free loopback port ([port] 0) or on [port]. */
        @JvmStatic
        fun start(port: Int = 0): ArityStubServer =
            StubHttp.serve(port, ::ArityStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8093)
            println("Arity stub listening at ${stub.baseUrl}")
        }
    }
}
