package app.search

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.rules.ExternalResource

/**
 * Fixed pages in the shape app.belnevo reads, served on the app's base URL (res/values base_url) for
 * the search and series tests: two books by title, one author with two books, a series of three
 * books listed out of order, and a series without books.
 */
object FakeSite {
    private val pages = mapOf(
        "title:Море" to """<div id="main"><div><a href="/b/101">Море и небо</a> — <a href="/a/11">Анна Петрова</a></div>
            <div><a href="/b/102">Морской путь</a> — <a href="/a/12">Иван Орлов</a></div></div>""",
        "author:Петрова" to """<div id="main"><div><a href="/a/11">Анна Петрова</a></div></div>""",
        "series:Хроники" to """<div id="main"><div><a href="/sequence/7">Хроники Севера</a> (3 книги)</div>
            <div><a href="/sequence/99">Хроники пустоты</a> (0 книг)</div></div>""",
        "/a/11" to """<div id="main"><h1>Анна Петрова</h1><ul><li><a href="/b/101">Море и небо</a></li>
            <li><a href="/b/103">Лесные тропы</a></li></ul></div>""",
        "/sequence/7" to """<div id="main"><a href="/a/11">Анна Петрова</a><ul>
            <li>2. <a href="/b/202">Вторая зима</a></li><li>1. <a href="/b/201">Первый снег</a></li>
            <li>3. <a href="/b/203">Третья весна</a></li></ul></div>""",
        "/sequence/99" to """<div id="main"><p>Нет книг</p></div>""",
    )

    fun start(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0).apply {
        createContext("/") { exchange ->
            val uri = exchange.requestURI
            val key = if (uri.path == "/booksearch") {
                val params = uri.rawQuery.split("&").associate {
                    it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
                }
                val mode = when {
                    params.containsKey("cha") -> "author"
                    params.containsKey("chs") -> "series"
                    else -> "title"
                }
                "$mode:${params["ask"]}"
            } else {
                uri.path
            }
            val body = "<html><body>${pages[key] ?: "<div id=\"main\"></div>"}</body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(if (key.startsWith("/b/")) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
}

/** Serves FakeSite's pages around a test. */
class FakeSiteRule : ExternalResource() {
    lateinit var server: HttpServer

    override fun before() {
        server = FakeSite.start()
    }

    override fun after() = server.stop(0)
}
