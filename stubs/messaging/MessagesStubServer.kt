/*
 * Stand-in for the remote-message server that RemoteMessageApi calls
 * (app.remote.RemoteMessageApi, base URL https://api.example/ in RadarApiFactory):
 *   GET api/v2/messages/android/{language} -> {"messages": [RemoteMessage...]}
 * It listens on loopback only and computes each answer from the request: for a language it knows
 * (en, es, jp) it answers one "banner" and one "modal" message written in that language, whose ids
 * carry the language and the UTC date of the request, so each day brings new messages; any other
 * language gets an empty list. The query parameter `targeting` (per_station, ad_removal,
 * hurricane_tracker, all) sets the messages' promo_targeting, and `minimum_version` their minimum
 * version. Point the app at it with `baseUrl` in place of the API host.
 * Run alone: `MessagesStubServer.main(arrayOf("8094"))`.
 */
package stubs.messaging

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import stubs.StubHttp

class MessagesStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port

    /** The base URL to give RemoteMessageApi's Retrofit builder. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val query = StubHttp.parseQuery(exchange.requestURI.rawQuery)
        val (status, body) = when {
            exchange.requestMethod != "GET" -> 405 to """{"error":"method not allowed"}"""
            !path.startsWith("/api/v2/messages/android/") -> 404 to """{"error":"not found"}"""
            else -> 200 to messages(
                path.removePrefix("/api/v2/messages/android/"),
                LocalDate.now(ZoneOffset.UTC),
                query["targeting"] ?: "",
                query["minimum_version"] ?: ""
            )
        }
        StubHttp.reply(exchange, status, body)
    }

    companion object {
        private val TEXTS = mapOf(
            "en" to ("Radar data is updated every few minutes." to "New map layers are available in Settings."),
            "es" to ("Los datos del radar se actualizan cada pocos minutos." to "Hay nuevas capas del mapa en Ajustes."),
            "jp" to ("レーダーデータは数分ごとに更新されます。" to "設定で新しい地図レイヤーを利用できます。"),
        )

        fun messages(language: String, day: LocalDate, targeting: String, minimumVersion: String): String {
            val texts = TEXTS[language]
            return buildJsonObject {
                put("messages", buildJsonArray {
                    if (texts != null) {
                        listOf("banner" to texts.first, "modal" to texts.second).forEach { (presentation, content) ->
                            add(buildJsonObject {
                                put("id", "$presentation-$language-$day")
                                put("presentation", presentation)
                                put("content", content)
                                put("style", if (presentation == "banner") "info" else "promo")
                                put("minimum_version", minimumVersion)
                                put("promo_targeting", targeting)
                            })
                        }
                    }
                })
            }.toString()
        }

        fun start(port: Int = 0): MessagesStubServer =
            StubHttp.serve(port, ::MessagesStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8094)
            println("messages stub listening on ${stub.baseUrl}")
        }
    }
}
