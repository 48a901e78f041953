/*
 * Fetches a book's page by id, parses it with Jsoup and fills a BookInfo from the first matching
 * elements, putting placeholder text where the author or title is not found. Any failure while
 * loading or parsing gives null rather than an exception.
 */
package app.belnevo

import android.util.Log
import com.alledor.app.core.models.BookGenre
import com.alledor.app.core.models.BookInfo

/** Loads the details of a book from its page. */
class BookInfoFetcher(
    private val api: BelnevoClient,
    private val bookId: Int
) {
    suspend fun fetch(): BookInfo? {
        try {
            val bookUrl = "${api.config.baseUrl}/b/$bookId"
            val html = api.fetchHtml(bookUrl) ?: return null
            val doc = org.jsoup.Jsoup.parse(html, api.config.baseUrl)
            // The selectors below search only inside #main when the page has one, and the whole
            // document otherwise.
            val root = doc.selectFirst("#main") ?: doc
            
            // Author
            val authorLink = root.select("a[href^=/a/]").firstOrNull { api.isAuthorLink(it) }
            val authorName = authorLink?.text()?.trim() ?: "Unknown Author"

            // Title
            val title = root.selectFirst("h1")?.text()?.trim()
                ?: root.selectFirst("h2")?.text()?.trim()
                ?: root.selectFirst(".title")?.text()?.trim()
                ?: "Unknown Title"

            // Cover
            val coverImg = root.select("img[src]").find { img ->
                val src = img.attr("src")
                // The first image whose src contains /ib/, /i/ or cover is taken as the cover;
                // when there is none, a /b/{id}/cover URL is built instead.
                src.contains("/ib/") || src.contains("/i/") || src.contains("cover")
            }
            val coverUrl = if (coverImg != null) {
                val src = coverImg.attr("src")
                // A relative src such as /i/5.jpg gets the base URL put in front of it, while an
                // https address also starts with http and is kept as is.
                if (src.startsWith("http")) src else "${api.config.baseUrl}$src"
            } else "${api.config.baseUrl}/b/$bookId/cover"

            // Аннотация: первый <p> сразу после <h2>, иначе первый абзац длиннее 50 символов
            val annotation = buildString {
                for (h2 in root.select("h2")) {
                    val nextP = h2.nextElementSibling()
                    if (nextP != null && nextP.tagName() == "p") {
                        append(nextP.text().trim())
                        break
                    }
                }
                if (isEmpty()) {
                    val p = root.select("p").firstOrNull { it.text().trim().length > 50 }
                    if (p != null) append(p.text().trim())
                }
            }

            // Each /g/ link becomes a genre whose id is the text after /g/, so /g/sf gives sf;
            // links with blank text are dropped.
            val genres = root.select("a[href^=/g/]").mapNotNull { genreLink ->
                val genreId = genreLink.attr("href").substringAfter("/g/")
                val genreName = genreLink.text().trim()
                if (genreName.isNotBlank()) BookGenre(genreId, genreName) else null
            }

            return BookInfo(
                id = bookId,
                title = title,
                author = authorName,
                annotation = annotation,
                coverUrl = coverUrl,
                genres = genres
            )
        } catch (e: Exception) {
            // The error is logged and swallowed, so callers get the same null as for a page that
            // could not be fetched.
            Log.e("BELNEVO_API", "getBookInfo error", e)
        }
        return null
    }
}
