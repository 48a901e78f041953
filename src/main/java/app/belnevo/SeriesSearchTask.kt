/*
 * Runs the site's book search in series mode and turns links to /sequence/ pages into Series
 * entries. Each entry holds an id, a title, a URL and a book count from client.countBooks. A
 * single pass skips duplicate ids and stops at twenty entries; errors are logged and give an empty
 * list.
 */
package app.belnevo

import android.util.Log
import com.alledor.app.core.models.Series
import java.net.URLEncoder
import org.jsoup.Jsoup

class SeriesSearchTask(private val client: BelnevoClient, private val query: String) {

    suspend fun run(): List<Series> {
        return try {
            val searchUrl = "${client.config.baseUrl}/booksearch?ask=${URLEncoder.encode(query, "UTF-8")}&chs=on"

            val html = client.fetchHtml(searchUrl) ?: return emptyList()
            val doc = Jsoup.parse(html, client.config.baseUrl)
            val mainContent = doc.selectFirst("#main") ?: doc
            val links = mainContent.select("a[href^=/sequence/]")

            val result = mutableListOf<Series>()
            val seen = mutableSetOf<String>()
            
            for (linkEl in links) {
                // The cap is checked before each link is handled, so at most 20 series are
                // returned.
                if (result.size >= 20) break
                val href = linkEl.attr("href")
                val idMatch = BelnevoClient.matchSeriesLink(href) ?: continue
                val id = idMatch.groupValues[1]
                if (seen.contains(id)) continue
                // The id is marked as seen before the blank-title check, so if the first link for
                // an id has no text, later links with that id are skipped too.
                seen.add(id)

                val title = linkEl.text().trim()
                if (title.isBlank()) continue

                val bookCount = client.countBooks(linkEl)
                val seriesUrl = "${client.config.baseUrl}/sequence/$id"
                result.add(Series(id, title, seriesUrl, bookCount))
            }

            result
        } catch (e: Exception) {
            Log.e("BELNEVO_API", "searchBySeries error", e)
            emptyList()
        }
    }
}
