// A small replacement of the app's backend, for running and testing the app here; not the real server.
// This file: settings, the HTTP plumbing (JSON envelope, routing, session token), the object store and main().
package com.brarimex.cargo.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Properties
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Settings from stubs/server/server.properties (relative to the working directory), when present. */
object Settings {
    private val props = Properties().apply {
        val file = File("stubs/server/server.properties")
        if (file.isFile) file.reader(Charsets.UTF_8).use { load(it) }
    }

    /** The system property cargo.server.port wins over the file's port; 18080 by default. */
    fun port(): Int = System.getProperty("cargo.server.port")?.trim()?.toIntOrNull()
        ?: props.getProperty("port")?.trim()?.toIntOrNull() ?: 18080

    fun bucket(): String = props.getProperty("oss.bucket")?.trim()?.takeIf { it.isNotEmpty() } ?: "cargo-oss"
}

/** One request as a handler sees it. */
class Call(val method: String, val path: String, val body: JsonElement, val query: Map<String, String>, val user: UserRec?) {
    /** The body as an object (an empty one when the body is absent or not an object). */
    val obj: JsonObject = if (body.isJsonObject) body.asJsonObject else JsonObject()

    /** A body value, or else a query parameter of that name. */
    fun param(k: String): String? = obj.text(k) ?: query[k]?.trim()?.takeIf { it.isNotEmpty() }

    val me: UserRec get() = user ?: throw ApiError("登录已失效，请重新登录", "SYSTEM_TOKEN_INVALID")
}

class Reply(val data: Any?, val msg: String? = null)

private class Route(val method: String, val path: String, val open: Boolean, val prefix: Boolean, val handler: (Call) -> Reply)

/** Where the API classes register their endpoints. */
class Router {
    private val routes = mutableListOf<Route>()

    /** [open] routes need no session token; a [prefix] route matches any path that starts with [path]. */
    fun add(method: String, path: String, open: Boolean = false, prefix: Boolean = false, handler: (Call) -> Reply) {
        routes += Route(method, path, open, prefix, handler)
    }

    fun known(path: String): Boolean = routes.any { if (it.prefix) path.startsWith(it.path) else path == it.path }

    fun handler(method: String, path: String): Pair<Boolean, (Call) -> Reply>? =
        routes.firstOrNull { it.method == method && (if (it.prefix) path.startsWith(it.path) else path == it.path) }
            ?.let { it.open to it.handler }
}

class CargoServer(port: Int = Settings.port()) {
    private val state = State()
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val router = Router()
    private val account = AccountApi(state, random)
    private val booking = BookingApi(state)
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), port), 0)
    private var executor: ExecutorService? = null
    private val failing = mutableSetOf<String>()

    /** The port listened on (the bound one, also when 0 asked for any free port). */
    val port: Int = server.address.port

    /** The object store's bucket name (server.properties oss.bucket). */
    val bucket: String = Settings.bucket()

    init {
        account.register(router)
        booking.register(router)
        server.createContext("/") { ex -> handle(ex) }
    }

    fun start() {
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "cargo-server").apply { isDaemon = true } }
        executor = pool
        server.executor = pool
        server.start()
        log("[server] listening on http://127.0.0.1:$port/ (object store bucket $bucket)")
    }

    fun stop() {
        server.stop(0)
        executor?.shutdownNow()
        executor = null
    }

    /** The last verification code sent to a phone number or mail address (as the app sent it), or null. */
    fun lastCode(target: String): String? = synchronized(state.lock) { state.lastCodes[target] }

    /**
     * Moves an order on to [status] (1..6) as the fleet side of the real service would: 2 matching,
     * 3 accepted (fleet, truck, driver), 4 in transport (progress, route, driver location), 5 done,
     * 6 cancelled. For tests; the app itself only cancels and removes.
     */
    fun advanceOrder(orderId: String, status: Int) = synchronized(state.lock) { booking.advance(orderId, status) }

    /** Answers the next call of [path] with a server error, as a busy backend would. For tests. */
    fun failNext(path: String) = synchronized(state.lock) { failing += path }

    private fun log(line: String) = println(line)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path ?: "/"
            if (path == "/$bucket" || path.startsWith("/$bucket/")) objectStore(ex, path.removePrefix("/$bucket").removePrefix("/"))
            else api(ex, path)
        } catch (e: Throwable) {
            log("[server] ${ex.requestMethod} ${ex.requestURI}: $e")
            runCatching { sendJson(ex, 500, envelope("SYSTEM_ERR", "服务器内部错误", null)) }
        } finally {
            ex.close()
        }
    }

    // ---- API ----

    private fun api(ex: HttpExchange, path: String) {
        val method = ex.requestMethod.uppercase()
        val found = router.handler(method, path)
        if (found == null) {
            val known = router.known(path)
            log("[api] $method $path -> ${if (known) 405 else 404}")
            sendJson(ex, if (known) 405 else 404, envelope("SYSTEM_ERR", if (known) "请求方法不支持" else "接口不存在", null))
            return
        }
        val (open, handler) = found
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val result: JsonObject = synchronized(state.lock) {
            try {
                val body = if (raw.isBlank()) JsonNull.INSTANCE else runCatching { JsonParser.parseString(raw) }
                    .getOrElse { throw ApiError("请求数据格式错误") }
                val user = sessionUser(ex.requestHeaders.getFirst("token"))
                if (!open && user == null) throw ApiError("登录已失效，请重新登录", "SYSTEM_TOKEN_INVALID")
                if (failing.remove(path)) throw ApiError("服务器繁忙，请稍后重试")
                val reply = handler(Call(method, path, body, query(ex.requestURI.rawQuery), user))
                envelope("SYSTEM_SUCCESS", reply.msg, reply.data)
            } catch (e: ApiError) {
                envelope(e.code, e.message, null)
            }
        }
        log("[api] $method $path -> ${result.get("code").asString}" + (result.get("msg").takeIf { !it.isJsonNull }?.let { " ${it.asString}" } ?: ""))
        sendJson(ex, 200, result)
    }

    private fun sessionUser(token: String?): UserRec? {
        val session = state.sessions[token?.trim() ?: return null] ?: return null
        if (session.expiresAt < System.currentTimeMillis()) {
            state.sessions.remove(token.trim())
            return null
        }
        return state.users[session.userId]
    }

    private fun envelope(code: String, msg: String?, data: Any?) = JsonObject().apply {
        addProperty("code", code)
        add("msg", msg?.let { gson.toJsonTree(it) } ?: JsonNull.INSTANCE)
        add("data", if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
    }

    private fun sendJson(ex: HttpExchange, status: Int, json: JsonObject) {
        val bytes = gson.toJson(json).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        val k = if (i < 0) it else it.substring(0, i)
        val v = if (i < 0) "" else it.substring(i + 1)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    // ---- object store (path style: /<bucket>/<key>) ----

    private fun objectStore(ex: HttpExchange, key: String) {
        val method = ex.requestMethod.uppercase()
        val requestId = ByteArray(12).also { random.nextBytes(it) }.joinToString("") { "%02X".format(it) }
        ex.responseHeaders.set("x-oss-request-id", requestId)
        if (key.isEmpty()) return ossError(ex, 400, "InvalidObjectName", "对象名不能为空", requestId)
        when (method) {
            "PUT" -> {
                val bytes = ex.requestBody.readBytes()
                val type = ex.requestHeaders.getFirst("Content-Type")?.takeIf { it.isNotBlank() } ?: "application/octet-stream"
                val etag = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
                val obj = StoredObject(bytes, type, "\"$etag\"", java.lang.Long.toUnsignedString(crc64(bytes)))
                synchronized(state.lock) { state.objects[key] = obj }
                log("[oss] PUT $key (${bytes.size} bytes, $type)")
                ex.responseHeaders.set("ETag", obj.etag)
                ex.responseHeaders.set("x-oss-hash-crc64ecma", obj.crc64)
                ex.sendResponseHeaders(200, -1)
            }
            "GET", "HEAD" -> {
                val obj = synchronized(state.lock) { state.objects[key] }
                    ?: return ossError(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId)
                ex.responseHeaders.set("Content-Type", obj.contentType)
                ex.responseHeaders.set("ETag", obj.etag)
                ex.responseHeaders.set("x-oss-hash-crc64ecma", obj.crc64)
                if (method == "HEAD") {
                    ex.responseHeaders.set("Content-Length", obj.bytes.size.toString())
                    ex.sendResponseHeaders(200, -1)
                } else {
                    ex.sendResponseHeaders(200, obj.bytes.size.toLong())
                    ex.responseBody.use { it.write(obj.bytes) }
                }
            }
            else -> ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.", requestId)
        }
    }

    private fun ossError(ex: HttpExchange, status: Int, code: String, message: String, requestId: String) {
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$code</Code><Message>$message</Message>" +
            "<RequestId>$requestId</RequestId><HostId>127.0.0.1</HostId></Error>"
        val bytes = xml.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/xml")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** CRC-64/XZ (ECMA-182, reflected), the checksum OSS sends in x-oss-hash-crc64ecma. */
    private fun crc64(bytes: ByteArray): Long {
        var crc = -1L
        for (b in bytes) {
            crc = crc xor (b.toLong() and 0xFF)
            repeat(8) { crc = if (crc and 1L != 0L) (crc ushr 1) xor -0x3693a86a2878f0beL else crc ushr 1 }
        }
        return crc.inv()
    }
}

/** Starts the server on the configured port and blocks. */
fun main() {
    val server = CargoServer()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    server.start()
    Thread.currentThread().join()
}
