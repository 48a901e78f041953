package app.belnevo

import android.content.Context
import android.util.Log
import app.dispatch.TaggedInvoker
import app.reader.model.BookFormat
import com.alledor.app.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jsoup.nodes.Element

/**
 * The book site's client: fetches its pages and reads the small parts of them that the fetchers
 * in this package share. The base URL is the string resource base_url.
 */
class BelnevoClient(context: Context) {
    val config = ClientConfig(
        baseUrl = context.getString(R.string.base_url).trimEnd('/'),
        cache = Cache(File(context.cacheDir, "belnevo_http"), 10L * 1024 * 1024),
    )

    val httpClient: OkHttpClient by lazy { TaggedInvoker(config, 0).invoke() as OkHttpClient }

    /** GET [url] and return the page text, or null on a failure or a non-2xx status. */
    suspend fun fetchHtml(url: String): String? = withContext(Dispatchers.IO) {
        try {
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else {
                    Log.w("BELNEVO_API", "fetch | HTTP ${response.code} for $url")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e("BELNEVO_API", "fetch | error for $url", e)
            null
        }
    }

    /** The response for a book file, from [BookResponseFetcher] (three tries). */
    suspend fun getBookResponse(bookId: String, format: BookFormat): Response =
        BookResponseFetcher(this, bookId, format).download()

    /** A real author link: "/a/<digits>" with a name. */
    fun isAuthorLink(e: Element): Boolean =
        AUTHOR_HREF.matches(e.attr("href")) && e.text().isNotBlank()

    /** The author link beside a book link (same parent element), or "Unknown Author". */
    fun authorForSearchResult(link: Element): String =
        link.parent()?.select("a[href^=/a/]")?.firstOrNull { isAuthorLink(it) }?.text()?.trim()
            ?: "Unknown Author"

    /** The book's number in its series, read from the start of the list item ("3. …"); 0 if none. */
    fun seriesIndexOf(li: Element): Int =
        SERIES_INDEX.find(li.text())?.groupValues?.get(1)?.toIntOrNull() ?: 0

    /** The number of books shown after a series link, as in "(3 книги)"; 0 if none. */
    fun countBooks(link: Element): Int {
        val parent = link.parent() ?: return 0
        return BOOK_COUNT.find(parent.text().substringAfter(link.text()))?.groupValues?.get(1)?.toIntOrNull() ?: 0
    }

    companion object {
        private val AUTHOR_HREF = Regex("^/a/\\d+/?$")
        private val BOOK_HREF = Regex("^/b/(\\d+)/?$")
        private val SERIES_HREF = Regex("^/sequence/(\\d+)/?$")
        private val SERIES_INDEX = Regex("^\\s*(\\d+)[.)]")
        private val BOOK_COUNT = Regex("\\(\\s*(\\d+)")

        fun matchBookLink(href: String): MatchResult? = BOOK_HREF.find(href)

        fun matchSeriesLink(href: String): MatchResult? = SERIES_HREF.find(href)
    }
}

/** Joins the base URL and a site path ("/a/11" gives "<base>/a/11"); absolute URLs stay as they are. */
fun resolveUrl(base: String, path: String): String =
    if (path.startsWith("http://") || path.startsWith("https://")) path else base.trimEnd('/') + "/" + path.trimStart('/')
