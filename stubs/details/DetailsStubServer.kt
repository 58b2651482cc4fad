/*
 * Stand-in for the detail servers that the map items link to (their details URL is passed whole to
 * EarthquakeApi, WildfireApi, TropicalWeatherOutlookApi, HurricaneApi and WeatherAlertApi through
 * @Url). It listens on loopback only and computes each answer from the request path:
 *  - earthquake/{id}: the quake's details (magnitude, depth, place and time worked out from the id),
 *    with an "articles" link to earthquake/{id}/articles on the same host, which lists two articles;
 *  - wildfire/{id}: the fire's details (acres, containment, cause and fuels from the id), with its
 *    own articles link;
 *  - outlook/{id}: a tropical weather outlook area (risk and chance from the id);
 *  - hurricane/{id} (a hurricane item's "details"): the storm's name, category, winds, gusts,
 *    pressure, position, motion and discussion, worked out from the id;
 *  - alert/{id} (the "details_url" of a warning, watch or statement item): the alert under
 *    "properties", its type, colour, begin and end (epoch seconds, around the hour of the request)
 *    and text from the id;
 * an id that is not letters and digits answers 404. Map items point at it through their URLs, e.g.
 * `http://127.0.0.1:<port>/earthquake/us7000abcd`.
 */
package stubs.details

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import stubs.StubHttp

class DetailsStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.trim('/').split('/')
        val id = parts.getOrNull(1).orEmpty()
        // Article links are absolute, on the host the request came to.
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/"
        val body: JsonElement? = if (!id.matches(Regex("[A-Za-z0-9]+"))) null else when {
            parts.size == 3 && parts[2] == "articles" -> articles(parts[0], id)
            parts.size != 2 -> null
            parts[0] == "earthquake" -> earthquake(id, host)
            parts[0] == "wildfire" -> wildfire(id, host)
            parts[0] == "outlook" -> outlook(id)
            parts[0] == "hurricane" -> hurricane(id)
            parts[0] == "alert" -> alert(id)
            else -> null
        }
        if (body == null) StubHttp.reply(exchange, 404, """{"error":"not found"}""")
        else StubHttp.reply(exchange, 200, body.toString())
    }

    private fun seed(id: String) = abs(id.lowercase().hashCode())

    private fun earthquake(id: String, host: String): JsonElement {
        val s = seed(id)
        val magnitude = 2.0 + s % 60 / 10.0
        val depth = 5 + s / 60 % 60
        val time = Instant.parse("2026-01-01T00:00:00Z").plus((s % 500_000).toLong(), ChronoUnit.MINUTES)
        val place = "${s % 90 + 5} km ${listOf("N", "E", "S", "W")[s % 4]} of ${id.uppercase()}"
        return buildJsonObject {
            put("id", id)
            put("magnitude", magnitude)
            put("magnitude_type", "ml")
            put("place", place)
            put("title", "M $magnitude - $place")
            put("datetime", time.toString())
            put("datetimeepochsec", time.epochSecond)
            put("display_title", "M $magnitude - $place")
            put("display_magnitude", "$magnitude")
            put("display_depth", "$depth km")
            put("display_location", place)
            put("display_datetime", time.toString())
            put("display_status", if (s % 2 == 0) "reviewed" else "automatic")
            put("articles", "${host}earthquake/$id/articles")
        }
    }

    private fun wildfire(id: String, host: String): JsonElement {
        val s = seed(id)
        return buildJsonObject {
            put("display_title", "${id.uppercase()} Fire")
            put("display_fireid", id)
            put("display_type", "Wildfire")
            put("display_lastupdated", Instant.parse("2026-06-01T00:00:00Z").plus((s % 10_000).toLong(), ChronoUnit.MINUTES).toString())
            put("articles", "${host}wildfire/$id/articles")
            put("details", buildJsonObject {
                put("Measurements", buildJsonObject { put("Daily", "${s % 5000 + 10} acres") })
                put("Causes", buildJsonObject { put("Cause", if (s % 2 == 0) "Human" else "Natural") })
                put("Fuel", buildJsonObject { put("Primary", "Grass"); put("Secondary", "Timber") })
                put("Incident", buildJsonObject { put("Percent Contained", "${s % 101}%") })
            })
        }
    }

    private fun outlook(id: String): JsonElement {
        val s = seed(id)
        val chance = s % 100
        return buildJsonObject {
            put("title", "Area ${id.uppercase()}")
            put("date", Instant.parse("2026-08-01T00:00:00Z").plus((s % 1000).toLong(), ChronoUnit.HOURS).toString())
            put("risk", if (chance >= 60) "High" else if (chance >= 40) "Medium" else "Low")
            put("probability", "$chance")
            if (s % 3 != 0) put("bearing", listOf("NW", "W", "WNW")[s % 3])
            put("discussion", "Showers near area ${id.uppercase()}; development chance $chance percent.")
        }
    }

    private fun hurricane(id: String): JsonElement {
        val s = seed(id)
        val category = s % 5 + 1
        val winds = listOf(74, 96, 111, 130, 157)[category - 1] + s / 5 % 15
        val time = Instant.parse("2026-09-01T00:00:00Z").plus((s % 2000).toLong(), ChronoUnit.HOURS)
        val heading = listOf("NW", "WNW", "N", "NNE")[s % 4]
        return buildJsonObject {
            put("id", id)
            put("display_name", "Hurricane ${id.uppercase()}")
            put("display_title", "Category $category Hurricane ${id.uppercase()}")
            put("display_title_alt", "Category $category")
            put("display_phenomenon", "Hurricane")
            put("display_date", time.toString())
            put("display_date_noaa", time.toString())
            put("display_location", "${15 + s % 20}.${s % 10}N ${50 + s / 7 % 40}.${s / 3 % 10}W")
            put("display_winds", "$winds mph")
            put("display_gusts", "${winds + 20} mph")
            put("display_pressure", "${1000 - (winds - 60) / 2} mb")
            put("display_groundspeed", "${5 + s % 15} mph")
            put("display_heading", heading)
            put("display_discussion", "Hurricane ${id.uppercase()} moves $heading with $winds mph winds, category $category.")
        }
    }

    private fun alert(id: String): JsonElement {
        val s = seed(id)
        val (code, phenomenon, color) = listOf(
            Triple("TO", "Tornado", "FF0000"), Triple("SV", "Severe Thunderstorm", "FFA500"),
            Triple("FF", "Flash Flood", "8B0000"), Triple("HU", "Hurricane", "DC143C"),
        )[s % 4]
        val begin = Instant.now().truncatedTo(ChronoUnit.HOURS).minus((s % 3).toLong(), ChronoUnit.HOURS)
        val end = begin.plus((s % 12 + 3).toLong(), ChronoUnit.HOURS)
        val significance = if (s / 4 % 2 == 0) "Warning" else "Watch"
        return buildJsonObject {
            put("properties", buildJsonObject {
                put("significance_string", significance)
                put("phenomenon_string", phenomenon)
                put("phenomenon", code)
                put("color", color)
                put("begin", begin.epochSecond)
                put("end", end.epochSecond)
                put("description", "$phenomenon $significance ${id.uppercase()} in effect until $end.")
            })
        }
    }

    private fun articles(kind: String, id: String): JsonElement = buildJsonArray {
        for (i in 1..2) add(buildJsonObject {
            put("id", "$kind-$id-$i")
            put("title", "${id.uppercase()} $kind report $i")
            put("source", "Stand-in News")
            put("url", "https://news.example/$kind/$id/$i")
            put("date", "2026-01-0${i}T12:00:00Z")
        })
    }

    companion object {
        fun start(port: Int = 0): DetailsStubServer =
            StubHttp.serve(port, ::DetailsStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 8093)
            println("details stub listening on ${stub.baseUrl}")
        }
    }
}
