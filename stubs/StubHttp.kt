/*
 * Shared plumbing of the stand-in servers in stubs/ (no server of its own): each of them listens on
 * loopback through `serve`, reads its query string with `parseQuery` and answers with `reply` (an image
 * of one colour with `replyPng`).
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

object StubHttp {

    /** Starts a server on the loopback port (0: any free one); `make` builds the stub around it. */
    fun <T> serve(port: Int, make: (HttpServer) -> T, handle: T.(HttpExchange) -> Unit): T {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val stub = make(server)
        server.createContext("/") { stub.handle(it) }
        server.start()
        return stub
    }

    fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    fun reply(exchange: HttpExchange, status: Int, body: String, contentType: String = "application/json") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { if (bytes.isNotEmpty()) it.write(bytes) }
    }

    /** Answers a PNG of `width` x `height` filled with one colour (0xRRGGBB). */
    fun replyPng(exchange: HttpExchange, width: Int, height: Int, rgb: Int) {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, width, height, IntArray(width * height) { rgb }, 0, width)
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
