/*
 * Runs the site's book search in author mode, takes at most three author links from the results,
 * and fetches each author's page concurrently in the caller's scope to turn their book links into
 * Book objects. The per-author lists are merged, deduplicated by book id and capped at twenty. Any
 * failure is logged and gives an empty list rather than an exception.
 */
package app.belnevo

import android.util.Log
import com.alledor.app.core.models.Book
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.jsoup.Jsoup

class AuthorSearchTask(private val client: BelnevoClient, private val query: String) {

    suspend fun run(scope: CoroutineScope): List<Book> {
        return try {
            // The query is URL-encoded as UTF-8 so that spaces and non-ASCII characters survive in
            // the ask parameter.
            val searchUrl = "${client.config.baseUrl}/booksearch?ask=${URLEncoder.encode(query, "UTF-8")}&cha=on"
            val html = client.fetchHtml(searchUrl) ?: return emptyList()

            val doc = Jsoup.parse(html, client.config.baseUrl)
            // Fall back to the whole document when there is no #main block
            val mainContent = doc.selectFirst("#main") ?: doc
            // Only anchors whose href starts with /a/ are kept, and client.isAuthorLink filters
            // them further; their document order decides which three are taken.
            val authorLinks = mainContent.select("a[href^=/a/]").filter { client.isAuthorLink(it) }
            val top3 = authorLinks.take(3)

            if (top3.isEmpty()) {
                Log.w("BELNEVO_API", "searchByAuthor | no authors found for '$query'")
                return emptyList()
            }

            // Each author gets its own async job in the supplied scope, so the pages download in
            // parallel. Errors are caught inside each job, so one failing page adds an empty list
            // instead of making awaitAll throw.
            val deferred = top3.map { element ->
                scope.async {
                    val authorUrlPath = element.attr("href")
                    val authorName = element.text().trim()
                    val authorUrl = resolveUrl(client.config.baseUrl, authorUrlPath)
                    try {
                        val authorHtml = client.fetchHtml(authorUrl) ?: return@async emptyList<Book>()
                        val authorDoc = Jsoup.parse(authorHtml, client.config.baseUrl)
                        val authorMain = authorDoc.selectFirst("#main") ?: authorDoc
                        val bookLinks = authorMain.select("a[href^=/b/]")
                        
                        // A link is dropped if its href doesn't match, if group 1 isn't an
                        // integer, or if its text is blank; a match whose group is "123" gives id
                        // 123, download path /b/123 and fb2 path /send/123.
                        bookLinks.mapNotNull { bLink ->
                            val m = BelnevoClient.matchBookLink(bLink.attr("href")) ?: return@mapNotNull null
                            val bId = m.groupValues[1].toIntOrNull() ?: return@mapNotNull null
                            val bTitle = bLink.text().trim()
                            if (bTitle.isBlank()) return@mapNotNull null
                            Book(
                                id = bId,
                                title = bTitle,
                                author = authorName,
                                downloadUrl = "/b/$bId",
                                fb2DownloadUrl = "/send/$bId",
                                coverUrl = "${client.config.baseUrl}/b/$bId/cover"
                            )
                        }
                    } catch (e: Exception) {
                        Log.e("BELNEVO_API", "Error fetching author page: $authorUrl", e)
                        emptyList<Book>()
                    }
                }
            }

            // Flattening keeps author order, and distinctBy keeps the first copy of each id, so a
            // shared book stays with the earlier author before the list is cut to 20.
            deferred.awaitAll().flatten().distinctBy { it.id }.take(20)
        } catch (e: Exception) {
            Log.e("BELNEVO_API", "searchByAuthor error", e)
            emptyList()
        }
    }
}
