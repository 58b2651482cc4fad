/*
 * Stand-in for the seven photo-sharing servers that PhotoApiFactory names (photos, photo tiles,
 * profiles, accounts, authentication, authorization and registration): their paths don't overlap,
 * so one loopback server answers them all, computing each answer from the request and from the
 * accounts and photos registered through it so far:
 *  - POST v2/registrations {"identity": e-mail}: 202 with the registration in Location; 400 for an
 *    address without '@', 409 for an address whose account is already activated, 422 (with a
 *    reason) for a domain ending in ".invalid";
 *  - GET v1/authorize/{registration}: activates it (the link of the e-mail): 302, 200 when it was
 *    already activated, 404 for an unknown one;
 *  - GET v2/registrations/{registration}: 202 while not activated, then 200 {"device_token": ...};
 *    404 for an unknown one;
 *  - GET v1/authenticate (Basic e-mail:device token): 200 with a new JWT, 401 otherwise;
 *  - GET v1/authorizations (Bearer JWT): 200 for a live JWT, 401 otherwise;
 *  - GET / PATCH v1/profile: the account's profile; PATCH {"display_name"} answers 202, or 409
 *    when another account holds that name;
 *  - DELETE v1/accounts: 202, and the account and its JWTs are gone;
 *  - GET v1/photos/topn/{tile}: one CSV row per photo of that tile (id, tile y, tile x, low and
 *    high density thumbs, image, time, account, e/m), three Earth and one Mars photo made from the
 *    tile, plus those uploaded there; each photo's time (here and as "published") is when it was
 *    stored: made on the tile's first call, or uploaded;
 *  - v2/photos/{id}/data, likes, flags, viewers, my-vote, comments: the photo's counts and the
 *    caller's vote (by JWT), comments (posting one needs a JWT of an account with a display name,
 *    and a non-blank message: 400 otherwise);
 *  - POST v2/photos/upload (multipart, Bearer JWT): stores the photo at its Latitude/Longitude and
 *    answers its id; 401 without a live JWT;
 *  - GET v1/Photos/{id}/Image and v1/Photos/{id}/Thumbnails/{size}: a PNG of that size (the image
 *    640x480) in a colour made from the id (the image hosts, settings photo_images_base_url and
 *    mars_photo_images_base_url, and the thumbnail and image columns of the tile rows).
 * Point the app at it with the string photos_base_url (values/media_settings.xml, the app's runs)
 * or, in tests, the setting PhotoApiFactory.PHOTOS_BASE_PREF set to `baseUrl` (the tiles API then
 * sits under `baseUrl + "v1/"`). Run alone: `PhotosStubServer.main(arrayOf("8100"))`.
 */
package stubs.photos

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.StubHttp

class PhotosStubServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private class Account(val email: String, val registration: String) {
        var activated = false
        val deviceToken: String = UUID.randomUUID().toString()
        var displayName: String? = null
        val created: String = java.time.Instant.now().toString()
    }

    private class StoredPhoto(val id: String, val tile: String, val account: String, val description: String) {
        val stored: java.time.Instant = java.time.Instant.now()
        val likes: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val flags: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val viewers: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val comments = mutableListOf<Pair<String, String>>()
    }

    private val accountsByEmail = ConcurrentHashMap<String, Account>()
    private val jwts = ConcurrentHashMap<String, Account>()
    private val photos = ConcurrentHashMap<String, StoredPhoto>()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        if (path.size >= 4 && path.take(2) == listOf("v1", "Photos")) return image(exchange, path[2], path.drop(3))
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes()
        val caller = bearer(exchange)?.let { jwts[it] }
        val (status, reply) = when {
            path == listOf("v2", "registrations") && method == "POST" -> register(exchange, body)
            path.size == 3 && path.take(2) == listOf("v2", "registrations") && method == "GET" ->
                accountsByEmail.values.firstOrNull { it.registration == path[2] }?.let {
                    if (it.activated) 200 to """{"state":"activated","device_token":"${it.deviceToken}"}""" else 202 to ""
                } ?: (404 to "")
            path.size == 3 && path.take(2) == listOf("v1", "authorize") ->
                accountsByEmail.values.firstOrNull { it.registration == path[2] }?.let {
                    if (it.activated) 200 to "" else { it.activated = true; 302 to "" }
                } ?: (404 to "")
            path == listOf("v1", "authenticate") -> authenticate(exchange)
            path == listOf("v1", "authorizations") -> if (caller != null) 200 to """{"scopes":["photos"]}""" else 401 to ""
            path == listOf("v1", "profile") && caller == null -> 401 to ""
            path == listOf("v1", "profile") && method == "PATCH" -> setDisplayName(caller!!, body)
            path == listOf("v1", "profile") -> 200 to profile(caller!!)
            path == listOf("v1", "accounts") && method == "DELETE" -> if (caller == null) 403 to "" else {
                accountsByEmail.remove(caller.email)
                jwts.values.removeAll { it === caller }
                202 to ""
            }
            path.size == 4 && path.take(3) == listOf("v1", "photos", "topn") -> 200 to tileRows(path[3])
            path == listOf("v2", "photos", "upload") && method == "POST" -> upload(exchange, body, caller)
            path.size == 4 && path.take(2) == listOf("v2", "photos") -> photoCall(path[2], path[3], method, body, caller)
            else -> 404 to """{"error":"not found"}"""
        }
        StubHttp.reply(exchange, status, reply, if (reply.startsWith("{") || reply.startsWith("[")) "application/json" else "text/plain")
    }

    private fun bearer(exchange: HttpExchange): String? =
        (exchange.requestHeaders.getFirst("Authorization") ?: exchange.requestHeaders.getFirst("Authentication"))
            ?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    private fun register(exchange: HttpExchange, body: ByteArray): Pair<Int, String> {
        val email = runCatching {
            Json.parseToJsonElement(body.decodeToString()).let { it as JsonObject }["identity"]?.jsonPrimitive?.content
        }.getOrNull()?.trim().orEmpty()
        return when {
            !email.contains('@') -> 400 to """{"error":"invalid identity"}"""
            email.substringAfter('@').endsWith(".invalid") -> 422 to "The domain ${email.substringAfter('@')} takes no mail"
            accountsByEmail[email]?.activated == true -> 409 to """{"error":"identity in use"}"""
            else -> {
                val account = Account(email, UUID.randomUUID().toString().replace("-", ""))
                accountsByEmail[email] = account
                exchange.responseHeaders.add("Location", "${baseUrl}v2/registrations/${account.registration}")
                202 to ""
            }
        }
    }

    private fun authenticate(exchange: HttpExchange): Pair<Int, String> {
        val basic = exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Basic ") } ?: return 401 to ""
        val (email, token) = runCatching { Base64.getDecoder().decode(basic.removePrefix("Basic ").trim()).decodeToString() }
            .getOrNull()?.split(':', limit = 2)?.takeIf { it.size == 2 } ?: return 401 to ""
        val account = accountsByEmail[email]?.takeIf { it.activated && it.deviceToken == token } ?: return 401 to ""
        val jwt = "jwt-" + UUID.randomUUID().toString().replace("-", "")
        jwts[jwt] = account
        return 200 to jwt
    }

    private fun profile(account: Account): String = buildJsonObject {
        put("id", account.deviceToken)
        put("created", account.created)
        account.displayName?.let { put("display_name", it) }
    }.toString()

    private fun setDisplayName(account: Account, body: ByteArray): Pair<Int, String> {
        val name = runCatching {
            (Json.parseToJsonElement(body.decodeToString()) as JsonObject)["display_name"]?.jsonPrimitive?.content
        }.getOrNull()?.trim().orEmpty()
        return when {
            name.isEmpty() -> 400 to """{"error":"display_name missing"}"""
            accountsByEmail.values.any { it !== account && it.displayName.equals(name, ignoreCase = true) } ->
                409 to """{"error":"display name taken"}"""
            else -> { account.displayName = name; 202 to "" }
        }
    }

    /** Three Earth photos and one Mars photo made from the tile, then the photos uploaded there. */
    private fun tileRows(tile: String): String {
        val (y, x) = tile.split('_', ',', '-').let { (it.getOrNull(0) ?: "0") to (it.getOrNull(1) ?: "0") }
        val made = (1..4).map { index ->
            val id = "$tile-$index"
            photos.getOrPut(id) { StoredPhoto(id, tile, "user$index", "Sky over tile $tile, photo $index") }
        }
        val uploaded = photos.values.filter { it.tile == tile && it !in made }
        return (made + uploaded).joinToString("\n") { photo ->
            val planet = if (photo.id.endsWith("-4") && photo in made) "m" else "e"
            listOf(
                photo.id, y, x, "${baseUrl}v1/Photos/${photo.id}/Thumbnails/100", "${baseUrl}v1/Photos/${photo.id}/Thumbnails/200",
                "${baseUrl}v1/Photos/${photo.id}/Image", photo.stored.epochSecond, photo.account, planet,
            ).joinToString(",")
        }
    }

    /** The photo's image or thumbnail: a PNG filled with a colour made from the id. */
    private fun image(exchange: HttpExchange, id: String, kind: List<String>) {
        val size = when {
            kind == listOf("Image") -> 640 to 480
            kind.size == 2 && kind[0] == "Thumbnails" -> kind[1].toIntOrNull()?.takeIf { it in 1..1000 }?.let { it to it }
            else -> null
        } ?: return StubHttp.reply(exchange, 404, """{"error":"not found"}""")
        StubHttp.replyPng(exchange, size.first, size.second, id.hashCode() and 0xFFFFFF)
    }

    private fun upload(exchange: HttpExchange, body: ByteArray, caller: Account?): Pair<Int, String> {
        if (caller == null) return 401 to ""
        val text = body.decodeToString()
        fun part(name: String) = Regex("name=\"$name\"\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").find(text)?.groupValues?.get(1)
        val latitude = part("Latitude")?.toDoubleOrNull()
        val longitude = part("Longitude")?.toDoubleOrNull()
        if (latitude == null || longitude == null || !text.contains("name=\"File1\"")) return 400 to """{"error":"missing part"}"""
        val id = UUID.randomUUID().toString().take(8)
        val tile = "%.0f_%.0f".format(java.util.Locale.US, latitude, longitude)
        photos[id] = StoredPhoto(id, tile, caller.displayName ?: caller.email, part("Description").orEmpty())
        exchange.responseHeaders.add("X-Photo-Tile", tile)
        return 200 to id
    }

    private fun photoCall(id: String, what: String, method: String, body: ByteArray, caller: Account?): Pair<Int, String> {
        val photo = photos[id] ?: return 404 to """{"error":"no such photo"}"""
        val voter = caller?.email
        return when (what) {
            "data" -> 200 to buildJsonObject {
                put("published", photo.stored.toString())
                put("publisher", photo.account)
                put("location", "Tile ${photo.tile}")
                put("description", photo.description)
                put("like_count", photo.likes.size)
                put("flag_count", photo.flags.size)
                put("view_count", photo.viewers.size)
                put("comment_count", photo.comments.size)
                put("isLiked", voter != null && voter in photo.likes)
                put("isFlagged", voter != null && voter in photo.flags)
            }.toString()
            "likes", "flags" -> if (voter == null) 401 to "" else {
                val set = if (what == "likes") photo.likes else photo.flags
                if (method == "DELETE") set.remove(voter) else set.add(voter)
                204 to ""
            }
            "viewers" -> { photo.viewers.add(voter ?: "anonymous-${photo.viewers.size}"); 204 to "" }
            "my-vote" -> 200 to buildJsonObject {
                when {
                    voter != null && voter in photo.flags -> put("vote", "Flag")
                    voter != null && voter in photo.likes -> put("vote", "Like")
                }
            }.toString()
            "comments" -> if (method == "POST") {
                val message = runCatching {
                    (Json.parseToJsonElement(body.decodeToString()) as JsonObject)["message"]?.jsonPrimitive?.content
                }.getOrNull().orEmpty()
                when {
                    caller?.displayName == null -> 401 to ""
                    message.isBlank() -> 400 to """{"error":"empty comment"}"""
                    else -> { synchronized(photo) { photo.comments += message to caller.displayName!! }; 201 to "" }
                }
            } else 200 to buildJsonArray {
                synchronized(photo) {
                    photo.comments.forEach { (message, name) -> add(buildJsonObject { put("message", message); put("display_name", name) }) }
                }
            }.toString()
            else -> 404 to """{"error":"not found"}"""
        }
    }

    companion object {
        /** Starts the server on loopback; port 0 picks a free port. */
        fun start(port: Int = 0): PhotosStubServer =
            StubHttp.serve(port, ::PhotosStubServer) { handle(it) }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.firstOrNull()?.toIntOrNull() ?: 8100)
            println("photos stand-in on ${stub.baseUrl}")
        }
    }
}
