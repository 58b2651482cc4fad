/*
 * Stand-in for the static radar image service that the Radar widget calls
 * (ForecastDataSource.generateRadarImageUrl; its host is the static_radar_base_url setting,
 * http://127.0.0.1:8104/). A renderer with nothing to render: GET staticradar?lat=&lng=&zoom=&width=&height=
 * answers a plain PNG of the requested width and height, nothing drawn on it; a request without a
 * whole width and height of 1 to 1920, or any other path, answers 400 or 404.
 */
package stubs.radar

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import stubs.StubHttp

class StaticRadarStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestURI.path.trim('/') != "staticradar") return StubHttp.reply(exchange, 404, """{"error":"not found"}""")
        val query = StubHttp.parseQuery(exchange.requestURI.rawQuery)
        val width = query["width"]?.toIntOrNull()?.takeIf { it in 1..1920 }
        val height = query["height"]?.toIntOrNull()?.takeIf { it in 1..1920 }
        if (width == null || height == null) return StubHttp.reply(exchange, 400, """{"error":"width and height"}""")
        // One plain colour, the grey of an empty map.
        StubHttp.replyPng(exchange, width, height, 0xB0B8C0)
    }

    companion object {
        fun start(port: Int = 0): StaticRadarStubServer =
            StubHttp.serve(port, ::StaticRadarStubServer) { handle(it) }
    }
}
