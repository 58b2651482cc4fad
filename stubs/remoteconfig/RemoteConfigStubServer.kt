/*
 * Stand-in for Firebase Remote Config's fetch service (firebaseremoteconfig.googleapis.com,
 * `POST v1/projects/{project}/namespaces/firebase:fetch`), the one endpoint that the
 * FirebaseRemoteConfig stand-in calls. It holds the project's template (parameters with a default
 * value and values under conditions, as the Firebase console keeps them) and answers each fetch
 * with the entries that the template gives the fetching app: a condition is met when the request's
 * field matches (`device.country in [...]`, `device.language in [...]`, `app.id == '...'`), and the
 * first condition met wins over the default. It listens on loopback only; the app is pointed at it
 * by the setting `remote_config_fetch_url` (res/values/firebase_settings.xml).
 */
package stubs.remoteconfig

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import stubs.StubHttp

class RemoteConfigStubServer private constructor(private val server: HttpServer, private val template: JSONObject) {

    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        if (exchange.requestMethod != "POST" || !path.endsWith("/namespaces/firebase:fetch")) {
            StubHttp.reply(exchange, 404, JSONObject().put("message", "No such endpoint: $path").toString())
            return
        }
        val request = runCatching { JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8)) }.getOrNull()
        if (request == null || request.optString("appId").isEmpty()) {
            StubHttp.reply(exchange, 400, JSONObject().put("message", "appId missing").toString())
            return
        }
        StubHttp.reply(exchange, 200, fetch(request).toString())
    }

    private fun fetch(request: JSONObject): JSONObject {
        val met = template.optJSONArray("conditions").objects()
            .filter { matches(it.getString("expression"), request) }.map { it.getString("name") }
        val parameters = template.optJSONObject("parameters") ?: JSONObject()
        val entries = JSONObject()
        parameters.keys().forEach { key ->
            val parameter = parameters.getJSONObject(key)
            val conditional = parameter.optJSONObject("conditionalValues")
            val value = met.firstNotNullOfOrNull { conditional?.optJSONObject(it) } ?: parameter.optJSONObject("defaultValue")
            value?.optString("value")?.let { entries.put(key, it) }
        }
        return if (entries.length() == 0) JSONObject().put("state", "NO_TEMPLATE")
        else JSONObject().put("state", "UPDATE").put("entries", entries).put("templateVersion", template.optString("version", "1"))
    }

    /** `field in ['a', 'b']` or `field == 'a'`, the field read from the fetch request. */
    private fun matches(expression: String, request: JSONObject): Boolean {
        val field = expression.substringBefore(' ').trim()
        val actual = when (field) {
            "device.country" -> request.optString("countryCode")
            "device.language" -> request.optString("languageCode").substringBefore('-')
            "app.id" -> request.optString("appId")
            else -> return false
        }.lowercase()
        val values = Regex("'([^']*)'").findAll(expression).map { it.groupValues[1].lowercase() }.toList()
        return actual in values
    }

    private fun JSONArray?.objects(): List<JSONObject> =
        if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }

    companion object {
        /**
         * The app's template: My Drives (the driving SDK, `android_arity_enabled`) is served to
         * devices in the United States and off elsewhere.
         */
        val APP_TEMPLATE: JSONObject
            get() = JSONObject(
                """
                {
                  "version": "1",
                  "conditions": [
                    { "name": "united_states", "expression": "device.country in ['us']" }
                  ],
                  "parameters": {
                    "android_arity_enabled": {
                      "defaultValue": { "value": "false" },
                      "conditionalValues": { "united_states": { "value": "true" } }
                    }
                  }
                }
                """
            )

        /** Starts a server on a free loopback port ([port] 0) or on [port]. */
        @JvmStatic
        fun start(port: Int = 0, template: JSONObject = APP_TEMPLATE): RemoteConfigStubServer =
            StubHttp.serve(port, { RemoteConfigStubServer(it, template) }) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8102)
            println("Remote config stub listening at http://127.0.0.1:${stub.port}/")
        }
    }
}
