// Stands in for the message-filter service (users/register, users/update, check_message, logs/error).
package stubs.msgfilter

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * Registers user keys that come with a register key, and judges a message spam (action 2) when its
 * text carries a link, else safe (action 1). Unknown user keys get 400 with error_code C4005.
 * Start with MsgFilterServer().start(); baseUrl is the URL to hand to the SDK. The SDK keeps the service of
 * its first base URL for the whole process, so tests share [shared].
 */
class MsgFilterServer {
    companion object {
        val shared by lazy { MsgFilterServer().start() }
    }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val users: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): MsgFilterServer {
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val request = runCatching {
            JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        }.getOrNull()
        val (status, body) = if (request == null) 400 to error("C4001") else when (exchange.requestURI.path) {
            "/users/register" -> register(request)
            "/users/update" -> known(request.str("user_key")) { 200 to JsonObject().apply { addProperty("error_code", "") } }
            "/check_message" -> checkMessage(request)
            "/logs/error" -> { 200 to JsonObject().apply { addProperty("error_code", "") } }
            else -> 404 to error("C4004")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun register(request: JsonObject): Pair<Int, JsonObject> {
        val userKey = request.str("user_key")
        if (userKey.isNullOrEmpty() || request.str("register_key").isNullOrEmpty()) return 400 to error("C4003")
        users += userKey
        return 200 to JsonObject().apply { addProperty("error_code", "") }
    }

    private fun checkMessage(request: JsonObject): Pair<Int, JsonObject> {
        val query = request.getAsJsonObject("query") ?: return 400 to error("C4001")
        return known(query.str("api_key")) {
            val text = query.getAsJsonObject("message")?.str("text") ?: ""
            val spam = Regex("https?://").containsMatchIn(text)
            200 to JsonObject().apply { addProperty("action", if (spam) 2 else 1) }
        }
    }

    private fun known(userKey: String?, answer: () -> Pair<Int, JsonObject>) =
        if (userKey != null && userKey in users) answer() else 400 to error("C4005")

    private fun error(code: String) = JsonObject().apply { addProperty("error_code", code) }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
}
