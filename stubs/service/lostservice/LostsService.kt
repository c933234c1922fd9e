// Stand-in for the organisation's web service behind PublicVariabls.BASE_URL, which cannot be
// reached here: a small HTTP server on this machine that keeps the governorates and the reports of
// the data file it starts from, and answers the app's form-encoded POSTs (getCities, add, get,
// search) from them. Reports added while it runs are kept in memory.
package lostservice

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class LostsService(dataFile: File) {

    class Data(val cities: List<Map<String, String>>, val reports: MutableList<Map<String, String>>)

    val data: Data = Gson().fromJson(dataFile.readText(), Data::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/api/losts.php"

    init {
        server.createContext("/api/losts.php", ::handle)
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val form = exchange.requestBody.reader().readText().split("&").filter { it.contains("=") }
            .associate { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }
        val answer = synchronized(data) { answer(form) }
        val body = (if (answer == null) "unknown action" else Gson().toJson(answer)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 400 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun answer(form: Map<String, String>): Any? = when (form["action"]) {
        "getCities" -> data.cities
        "add" -> if (REQUIRED.all { !form[it].isNullOrBlank() }) {
            data.reports.add(form - "action")
            listOf("succ")
        } else listOf("missing fields")
        "get" -> data.reports.filter { it["deviceToken"] == form["deviceToken"] }
        "search" -> data.reports.filter { it["name"].orEmpty().contains(form["lostName"].orEmpty().trim()) }
        else -> null
    }

    companion object {
        val REQUIRED = listOf("name", "state", "gender", "age", "city", "missPlace", "deviceToken")
    }
}
