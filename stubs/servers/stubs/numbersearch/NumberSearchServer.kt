// Stands in for the number-search server (users, yellow-page lookups, black-list download and result, log uploads).
package stubs.numbersearch

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Registers user keys that come with a register key; every other call needs a registered
 * user_key (else 400 with error_code C4005). Yellow-page lookups answer each requested number
 * with its name from [listings] (E.164 form, "" when not listed). The black list holds the numbers
 * put into [blackList] (E.164 form → "D" danger or "A" nuisance) at [blackListRevision]: a request
 * with an older revision gets the whole list ("revision,total,F" and one "hash,mode" line per
 * number, the hash made with [adjuster] and [secret] as the SDK makes it), a current one gets 204.
 * Start with NumberSearchServer(adjuster, secret).start(); baseUrl is the URL to hand to the SDK.
 */
class NumberSearchServer(private val adjuster: String, private val secret: String) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val users: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val listings: MutableMap<String, String> = ConcurrentHashMap()
    val blackList: MutableMap<String, String> = ConcurrentHashMap()
    @Volatile var blackListRevision: Int = 0

    /** Each request's path and body, in the order received. */
    val requests: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(mutableListOf())

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): NumberSearchServer {
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    fun count(path: String): Int = synchronized(requests) { requests.count { it.first == path } }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val request = runCatching {
            JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
        }.getOrNull()
        if (request != null) requests += path to request
        val (status, body) = when {
            request == null -> 400 to error("C4001")
            path == "/users/register" -> register(request)
            request.str("user_key") !in users -> 400 to error("C4005")
            path.startsWith("/callerids_info") -> 200 to lookUp(request)
            path == "/black_list/" -> blackList(request)
            path == "/black_list_result" -> 200 to JsonObject().apply {
                addProperty("next_date", tokyoTime(System.currentTimeMillis() + 6 * 60 * 60 * 1000L))
                addProperty("error_code", "")
            }
            path in setOf("/users/update", "/error_log", "/usage_log", "/call_summary", "/sdk_info", "/operation_log") ->
                200 to error("")
            else -> 404 to error("C4000")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body is JsonText) "text/plain" else "application/json")
        exchange.sendResponseHeaders(status, if (status == 204) -1 else bytes.size.toLong())
        exchange.responseBody.use { if (status != 204) it.write(bytes) }
    }

    private fun register(request: JsonObject): Pair<Int, Any> {
        val userKey = request.str("user_key")
        if (userKey.isNullOrEmpty() || request.str("register_key").isNullOrEmpty()) return 400 to error("C4003")
        users += userKey
        return 200 to error("")
    }

    private fun lookUp(request: JsonObject): JsonArray = JsonArray().apply {
        request.getAsJsonArray("phone_numbers")?.forEach { element ->
            val number = element.asJsonObject.str("number") ?: ""
            add(JsonObject().apply {
                addProperty("number", number)
                addProperty("name", listings[number] ?: "")
            })
        }
    }

    private fun blackList(request: JsonObject): Pair<Int, Any> {
        val revision = request.get("revision")?.asInt ?: 0
        if (revision >= blackListRevision) return 204 to JsonText("")
        val lines = blackList.map { (number, mode) -> "${hash(number.removePrefix("+"))},$mode" }
        return 200 to JsonText((listOf("$blackListRevision,${lines.size},F") + lines).joinToString("\n"))
    }

    private fun hash(number: String): String {
        if (number.length < 4) return number
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val digest = mac.doFinal((number.substring(0, 3) + adjuster + number.substring(3)).toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }.substring(0, 32)
    }

    private fun tokyoTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }
            .format(Date(millis))

    private fun error(code: String) = JsonObject().apply { addProperty("error_code", code) }

    private class JsonText(val text: String) {
        override fun toString() = text
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
}
