/*
 * Loads a series page and turns its book links into at most 50 Books, first from list items and,
 * only if that yields nothing, from every /b/ link on the page. A seen set shared by both passes
 * keeps each book id once. The result is sorted with SortComparator(1) before it is returned, and
 * a missing page or any exception gives an empty list.
 */
package app.belnevo

import android.util.Log
import app.prefs.SortComparator
import com.alledor.app.core.models.Book

/** Loads the books of a series from its page. */
class SeriesFetcher(
    private val api: BelnevoClient,
    private val sequenceId: String
) {
    suspend fun fetch(): List<Book> {
        try {
            val seriesUrl = "${api.config.baseUrl}/sequence/$sequenceId"
            val html = api.fetchHtml(seriesUrl)
            if (html != null) {
                val doc = org.jsoup.Jsoup.parse(html, api.config.baseUrl)
                val root = doc.selectFirst("#main") ?: doc
                
                // The first author link on the page serves as the fallback author for the books
                // below.
                val authorLink = root.select("a[href^=/a/]").firstOrNull { api.isAuthorLink(it) }
                val authorName = authorLink?.text()?.trim() ?: "Unknown Author"

                val liElements = root.select("li")
                val results = mutableListOf<Book>()
                val seen = mutableSetOf<Int>()
                
                if (liElements.isNotEmpty()) {
                    // The index counts every li, including ones skipped for lacking a book link,
                    // so fallback positions can have gaps.
                    for ((index, li) in liElements.withIndex()) {
                        if (results.size >= 50) break
                        val bLink = li.selectFirst("a[href^=/b/]") ?: continue
                        val href = bLink.attr("href")
                        // For an href like /b/123/read the id is 123; hrefs whose digits overflow
                        // Int are skipped.
                        val idMatch = Regex("/b/(\\d+)").find(href)
                        val bId = idMatch?.groupValues?.get(1)?.toIntOrNull() ?: continue
                        if (seen.contains(bId)) continue
                        seen.add(bId)
                        
                        // The page-level author is used only when authorForSearchResult returns the
                        // placeholder.
                        val bAuthor = api.authorForSearchResult(bLink).takeIf { it != "Unknown Author" } ?: authorName
                        val extractedIndex = api.seriesIndexOf(li)
                        // The number from seriesIndexOf is used only when it is positive;
                        // otherwise the li's 1-based position stands in, so the third li gets 3.
                        val finalIndex = if (extractedIndex > 0) extractedIndex else (index + 1)
                        results.add(Book(bId, bLink.text().trim(), bAuthor, "/b/$bId", "/send/$bId", "${api.config.baseUrl}/b/$bId/cover", seriesIndex = finalIndex))
                    }
                }
                
                // Here seen is still empty, since every id added to it also went into results.
                if (results.isEmpty()) {
                    for ((index, bLink) in root.select("a[href^=/b/]").withIndex()) {
                        if (results.size >= 50) break
                        val href = bLink.attr("href")
                        val idMatch = Regex("/b/(\\d+)").find(href)
                        val bId = idMatch?.groupValues?.get(1)?.toIntOrNull() ?: continue
                        if (seen.contains(bId)) continue
                        seen.add(bId)
                        results.add(Book(bId, bLink.text().trim(), authorName, "/b/$bId", "/send/$bId", "${api.config.baseUrl}/b/$bId/cover", seriesIndex = index + 1))
                    }
                }
                return results.sortedWith(SortComparator(1))
            }
        } catch (e: Exception) {
            Log.e("BELNEVO_API", "SERIES_OPEN | EXCEPTION", e)
        }
        return emptyList()
    }
}
