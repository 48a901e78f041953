package app.belnevo

import android.util.Log
import com.alledor.app.core.models.Book

/** Searches books by title on the site. */
class BookSearchFetcher(
    private val api: BelnevoClient,
    private val query: String
) {
    suspend fun search(): List<Book> {
        try {
            // The query is URL-encoded as UTF-8, so spaces and non-ASCII text survive.
            val url = "${api.config.baseUrl}/booksearch?ask=${java.net.URLEncoder.encode(query, "UTF-8")}&chb=on"
            val html = api.fetchHtml(url)
            if (html != null) {
                val doc = org.jsoup.Jsoup.parse(html, api.config.baseUrl)
                val root = doc.selectFirst("#main") ?: doc
                val results = mutableListOf<Book>()

                for (link in root.select("a[href^=/b/]")) {
                    // At most 20 results. Skipped links do not count toward the limit.
                    if (results.size >= 20) break
                    val href = link.attr("href")
                    // Hrefs that matchBookLink rejects, or that have a non-Int id, are skipped.
                    val id = BelnevoClient.matchBookLink(href)?.groupValues?.get(1)?.toIntOrNull() ?: continue
                    // A book linked twice is listed once: the result list keys its rows by id.
                    if (results.any { it.id == id }) continue
                    val title = link.text().trim()
                    if (title.isBlank()) continue

                    // Links without a parent or inside page chrome are skipped
                    val parent = link.parent()
                    if (parent == null || parent.tagName() == "footer" || parent.tagName() == "header" || parent.tagName() == "nav") {
                        continue
                    }

                    val author = api.authorForSearchResult(link)
                    results.add(Book(id, title, author, "/b/$id", "/send/$id", "${api.config.baseUrl}/b/$id/cover"))
                }
                // Books are kept in page order.
                return results
            }
        } catch (e: Exception) { Log.e("BELNEVO_API", "searchBooks error", e) }
        // Returns an empty list if the page cannot be fetched or an exception is thrown.
        return emptyList()
    }
}
