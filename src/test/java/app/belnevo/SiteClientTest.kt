/*
 * Checks the site client's search, series and book fetchers against a SiteStub server that the
 * class starts once, on port 8089, from stubs/catalog. Each test compares the parsed ids, authors,
 * cover URLs, series numbers and genres with the catalog's known contents.
 */
package app.belnevo

import java.net.BindException
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.SiteStub

/** The site client's fetchers against the site stand-in on the base_url port. */
@RunWith(RobolectricTestRunner::class)
class SiteClientTest {
    /**
     * Lazy, so the client is built from the Robolectric application only when a test first uses
     * it.
     */
    private val client by lazy { BelnevoClient(RuntimeEnvironment.getApplication()) }

    @Test
    fun searchesByTitleAuthorAndSeries() = runBlocking {
        val byTitle = BookSearchFetcher(client, "маяк").search()
        assertEquals(listOf(101, 109), byTitle.map { it.id })
        assertEquals("Ирина Лесная", byTitle[0].author)
        // A cover URL is the client's base URL plus /b/<id>/cover, here /b/101/cover.
        assertEquals("${client.config.baseUrl}/b/101/cover", byTitle[0].coverUrl)

        // The author search takes the test's coroutine scope and returns that author's four books
        // in this order.
        val byAuthor = AuthorSearchTask(client, "лесная").run(this)
        assertEquals(listOf(101, 102, 103, 104), byAuthor.map { it.id })

        val series = SeriesSearchTask(client, "хроники").run()
        assertEquals(1, series.size)
        assertEquals("5", series[0].seriesId)
        assertEquals(3, series[0].bookCount)

        // A title with no match gives an empty list.
        assertTrue(BookSearchFetcher(client, "нет такой книги").search().isEmpty())
    }

    @Test
    fun readsSeriesAndBookPages() = runBlocking {
        val books = SeriesFetcher(client, "6").fetch()
        // The series numbers 1 to 3 come from the series page.
        assertEquals(listOf(105 to 1, 106 to 2, 107 to 3), books.map { it.id to it.seriesIndex })
        assertEquals("Павел Горин", books[0].author)

        // fetch can return null, so !! makes a missing book fail the test here.
        val info = BookInfoFetcher(client, 102).fetch()!!
        assertEquals("Северный ветер", info.title)
        assertEquals("Ирина Лесная", info.author)
        assertTrue(info.annotation.startsWith("Первая книга хроник"))
        assertEquals("${client.config.baseUrl}/b/102/cover", info.coverUrl)
        assertEquals(listOf("adv"), info.genres.map { it.id })
    }

    companion object {
        private var stub: SiteStub? = null

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // A stand-in already serving the port (started by hand) is used as it is.
            stub = try {
                SiteStub(Paths.get("stubs/catalog")).also { it.start(8089) }
            } catch (e: BindException) {
                // When the port is already taken, stub stays null and stopStandIn then has nothing
                // to stop.
                null
            }
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            stub?.stop()
        }
    }
}
