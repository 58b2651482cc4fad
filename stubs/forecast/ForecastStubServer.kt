/*
 * Stand-in for the forecast server that ForecastApi calls (`GET {fc_base}/forecast?lat&lon&units&lang`,
 * host taken from the WU config key "fc", default fc.example/Forecast). It listens on loopback only
 * and computes each answer from the request: the temperatures follow the latitude, the hour of the
 * day and the season, the wind and sky follow the coordinates, and the numbers are in the units the
 * request asks for ("metric": °C, km/h, km; "us": °F, mph, mi; pressure always hPa), as the app's
 * deserializers read them. Point the app at it with the pref "fc_base" (ForecastApiFactory), e.g.
 * `http://127.0.0.1:<port>/Forecast`. Run alone: `ForecastStubServer.main(arrayOf("8091"))`.
 */
package stubs.forecast

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import stubs.StubHttp

class ForecastStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port

    /** The value for the pref "fc_base". */
    val baseUrl: String get() = "http://127.0.0.1:$port/Forecast"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = StubHttp.parseQuery(exchange.requestURI.rawQuery)
        val lat = query["lat"]?.toDoubleOrNull()
        val lon = query["lon"]?.toDoubleOrNull()
        val (status, body) = when {
            exchange.requestMethod != "GET" -> 405 to """{"error":"method not allowed"}"""
            !exchange.requestURI.path.endsWith("/forecast") -> 404 to """{"error":"not found"}"""
            lat == null || lon == null || abs(lat) > 90 || abs(lon) > 180 ->
                400 to """{"error":"lat and lon are required"}"""
            else -> 200 to forecast(lat, lon, query["units"] == "us", query["lang"] ?: "en", ZonedDateTime.now()).toString()
        }
        StubHttp.reply(exchange, status, body)
    }

    companion object {
        fun start(port: Int = 0): ForecastStubServer =
            StubHttp.serve(port, ::ForecastStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toInt() ?: 8091)
            println("forecast stub listening, fc_base = ${stub.baseUrl}")
        }

        /** Celsius at this place and time: warm at the equator, a season and a day cycle on top. */
        fun temperatureC(lat: Double, lon: Double, time: ZonedDateTime): Double {
            val season = cos((time.dayOfYear - 196) * 2 * PI / 365) * (if (lat >= 0) 1 else -1) * abs(lat) / 4.5
            val day = sin((time.hour - 9) * 2 * PI / 24) * 5
            return 29 - abs(lat) * 0.55 + season + day + (lon % 7) / 7
        }

        private fun round1(v: Double) = (v * 10).roundToInt() / 10.0

        fun forecast(lat: Double, lon: Double, us: Boolean, lang: String, nowUtc: ZonedDateTime): JsonObject {
            val offset = ZoneOffset.ofHours((lon / 15).roundToInt().coerceIn(-12, 14))
            val now = nowUtc.withZoneSameInstant(offset).truncatedTo(ChronoUnit.HOURS)
            fun temp(c: Double) = round1(if (us) c * 9 / 5 + 32 else c)
            // Wind in m/s from the coordinates, sent in km/h or mph.
            fun wind(ms: Double) = round1(if (us) ms * 2.23694 else ms * 3.6)
            val windMs = 2 + abs((lat * 7 + lon * 3) % 9)
            val windDir = ((lon * 11 + lat * 5) % 360 + 360) % 360
            val sky = (abs(lat * 13 + lon * 17) % 100) / 100
            val precip = round1(sky * sky)
            val code = when {
                sky > 0.85 -> "nra"
                sky > 0.6 -> "ovc"
                sky > 0.35 -> "bkn"
                sky > 0.15 -> "few"
                else -> "skc"
            }
            val heading = if (lang == "es") "Hoy" else "Today"
            val body = if (lang == "es") "Cielo ${(sky * 100).roundToInt()}% cubierto" else "Sky ${(sky * 100).roundToInt()}% covered"
            fun hour(t: ZonedDateTime): JsonObject = buildJsonObject {
                put("icon", code)
                put("precip_prob", precip)
                put("pressure", round1(1013 + (lat % 10)))
                put("sky_cover", round1(sky))
                put("temp", temp(temperatureC(lat, lon, t)))
                put("time", t.toString())
                put("uvi", ((12 - abs(lat) / 8) * sin(((t.hour - 6) * PI / 12).coerceIn(0.0, PI))).roundToInt())
                put("wind_dir", round1(windDir))
                put("wind_gust", wind(windMs * 1.5))
                put("wind_speed", wind(windMs))
            }
            val hourly: JsonArray = buildJsonArray { for (h in 0 until 72) add(hour(now.plusHours(h.toLong()))) }
            val daily: JsonArray = buildJsonArray {
                for (d in 0 until 7) {
                    val start = now.truncatedTo(ChronoUnit.DAYS).plusDays(d.toLong())
                    val temps = (0 until 24).map { temperatureC(lat, lon, start.plusHours(it.toLong())) }
                    add(buildJsonObject {
                        put("start_time", start.toString())
                        put("end_time", start.plusDays(1).toString())
                        put("heading", start.dayOfWeek.toString().lowercase().replaceFirstChar { it.uppercase() })
                        put("icon", code)
                        put("moon_phase", round1(((start.toLocalDate().toEpochDay() % 30) / 30.0)))
                        put("precip_prob", precip)
                        put("precip_prob_text", "${(precip * 100).roundToInt()}%")
                        put("sky_cover_min", round1(sky / 2))
                        put("sky_cover_avg", round1(sky))
                        put("sky_cover_max", round1((sky * 1.5).coerceAtMost(1.0)))
                        put("sunrise_time", start.plusHours(6).toString())
                        put("sunset_time", start.plusHours(18).toString())
                        put("temp_max", temp(temps.max()))
                        put("temp_max_time", start.plusHours(15).toString())
                        put("temp_min", temp(temps.min()))
                        put("temp_min_time", start.plusHours(3).toString())
                        put("wind_dir_avg", round1(windDir))
                        put("wind_gust_max", wind(windMs * 1.5))
                        put("wind_speed_avg", wind(windMs))
                    })
                }
            }
            val nowC = temperatureC(lat, lon, now)
            return buildJsonObject {
                put("lat", lat)
                put("lon", lon)
                put("tz", offset.id)
                put("tz_offset", offset.totalSeconds / 3600.0)
                put("currently", buildJsonObject {
                    put("aqi", ((abs(lat) + abs(lon)) % 150).roundToInt())
                    put("aqi_category", if ((abs(lat) + abs(lon)) % 150 < 50) "good" else "moderate")
                    put("dew_point", temp(nowC - 4 - sky * 3))
                    put("feels_like", temp(nowC - windMs / 3))
                    put("humidity", round1(0.4 + sky / 2))
                    put("icon", code)
                    put("precip_prob", precip)
                    put("pressure", round1(1013 + (lat % 10)))
                    put("sky_cover", round1(sky))
                    put("temp", temp(nowC))
                    put("uvi", (10 - abs(lat) / 9).roundToInt().coerceAtLeast(0))
                    put("visibility", round1(if (us) 10.0 * (1 - sky / 2) else 16.0 * (1 - sky / 2)))
                    put("wind_dir", round1(windDir))
                    put("wind_gust", wind(windMs * 1.5))
                    put("wind_speed", wind(windMs))
                })
                put("hourly", buildJsonObject { put("values", hourly) })
                put("daily", buildJsonObject { put("values", daily) })
                put("text_forecast", buildJsonArray {
                    add(buildJsonObject { put("heading", heading); put("body", body) })
                })
                put("nowcast", buildJsonObject {
                    put("text", body)
                    put("timesteps", buildJsonArray {
                        for (i in 0 until 12) add(buildJsonObject {
                            put("intensity", if (code == "nra") ((i * 7 + lat.roundToInt()) % 4 + 1) else 0)
                            put("type", if (code == "nra") "rain" else "none")
                        })
                    })
                })
            }
        }
    }
}
