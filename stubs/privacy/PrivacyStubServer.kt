/*
 * Stand-in for the privacy server that ConsentApi calls (privacy.consent.ConsentApi, base URL
 * https://privacy.vendor.example/ in ApiServiceModule.providePrivacyApi):
 *   GET  v1/protection                    -> {"ip-country": CC, "protection": "gdpr" | "ccpa" | "none"}
 *   POST v2/consent/accept/{installId}    body {"version": "..."} -> a JSON string token
 * It listens on loopback only and computes each answer from the request: the country is the region
 * of the request's Accept-Language header (or of the X-Forwarded-For address's last octet when the
 * header has no region), the protection follows the country, and the consent token is a digest of
 * the install id and the version posted. Accepted consents are kept in memory per install id.
 * Point the app at it with `baseUrl` in place of the privacy host.
 * Run alone: `PrivacyStubServer.main(arrayOf("8092"))`.
 */
package stubs.privacy

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.StubHttp

class PrivacyStubServer private constructor(private val server: HttpServer) {

    /** Version posted with each accepted consent, by install id. */
    val acceptedConsents: MutableMap<String, String> = ConcurrentHashMap()

    val port: Int get() = server.address.port

    /** The base URL to give ConsentApi's Retrofit builder. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val (status, body) = when {
            path == "/v1/protection" && exchange.requestMethod == "GET" -> {
                val country = countryOf(exchange)
                200 to buildJsonObject {
                    put("ip-country", country)
                    put("protection", protectionFor(country))
                }.toString()
            }
            path.startsWith("/v2/consent/accept/") && exchange.requestMethod == "POST" -> {
                val installId = path.removePrefix("/v2/consent/accept/")
                val version = runCatching {
                    Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString())
                        .jsonObject["version"]?.jsonPrimitive?.contentOrNull
                }.getOrNull()
                when {
                    installId.isBlank() || installId.contains('/') -> 404 to """{"error":"install id required"}"""
                    version.isNullOrBlank() -> 400 to """{"error":"version required"}"""
                    else -> {
                        acceptedConsents[installId] = version
                        200 to JsonPrimitive(token(installId, version)).toString()
                    }
                }
            }
            else -> 404 to """{"error":"not found"}"""
        }
        StubHttp.reply(exchange, status, body)
    }

    private fun countryOf(exchange: HttpExchange): String {
        val region = exchange.requestHeaders.getFirst("Accept-Language")
            ?.split(',')?.firstOrNull()?.substringBefore(';')?.trim()
            ?.split('-', '_')?.getOrNull(1)?.uppercase()
        if (region != null && region.length == 2) return region
        // No region named: derive one from the forwarded client address, else from the peer.
        val address = exchange.requestHeaders.getFirst("X-Forwarded-For")?.substringBefore(',')?.trim()
            ?: exchange.remoteAddress.address.hostAddress
        val lastOctet = address.substringAfterLast('.').toIntOrNull() ?: 0
        return COUNTRIES[lastOctet % COUNTRIES.size]
    }

    companion object {
        private val COUNTRIES = listOf("US", "DE", "FR", "GB", "CA", "ES", "JP", "BR")
        private val GDPR_COUNTRIES = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "IS", "LI", "NO", "CH"
        )

        fun protectionFor(country: String) = when (country) {
            in GDPR_COUNTRIES -> "gdpr"
            "US" -> "ccpa"
            else -> "none"
        }

        fun token(installId: String, version: String): String =
            MessageDigest.getInstance("SHA-256").digest("$installId:$version".toByteArray())
                .joinToString("") { "%02x".format(it) }.take(32)

        fun start(port: Int = 0): PrivacyStubServer =
            StubHttp.serve(port, ::PrivacyStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8092)
            println("privacy stub listening on ${stub.baseUrl}")
        }
    }
}
