/*
 * Drives MainActivity from its search field to a book's details screen. The tests cover loading,
 * downloads in several formats, errors, the download folder dialog, opening in the reader,
 * bookmarks, the cover viewer and going back. StandInsRule runs first, so the SiteStub server is
 * up before the activity starts, and every test begins with an emptied AppDatabase. Helpers find
 * nodes by their semantics, such as a format's row button or the back button beside the title, and
 * wait up to ten seconds for matches.
 */
package app.bookdetails

import android.os.Looper
import android.provider.DocumentsContract
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import app.prefs.AppDatabase
import app.prefs.addDownloaded
import app.prefs.clear
import app.ui.drawn
import app.ui.pixels
import com.alledor.app.MainActivity
import com.alledor.app.core.models.Bookmark
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.FileDocumentsProvider
import stubs.SiteStub
import stubs.StandInsRule

/** Book details from the app's start: search a title of the site stand-in, click the book, then the job. */
@RunWith(RobolectricTestRunner::class)
class BookDetailsScreenTest {
    /**
     * Order 0 makes StandInsRule wrap the compose rule, so its setup runs before the activity
     * launches.
     */
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Lazy, since rule.activity exists only after the compose rule has launched the activity.
     */
    private val db by lazy { AppDatabase(rule.activity.applicationContext) }

    @Before
    fun clearStore() {
        db.clear()
    }

    private fun count(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().size
    /**
     * Polls for up to 10 seconds until at least n nodes match; waitUntil fails the test on
     * timeout.
     */
    private fun waitFor(matcher: SemanticsMatcher, n: Int = 1) = rule.waitUntil(10_000) { count(matcher) >= n }
    private fun waitFor(text: String, n: Int = 1) = waitFor(hasText(text, substring = true), n)

    private fun openBook(title: String) {
        rule.onNode(hasSetTextAction()).performTextInput(title)
        // Advances the main looper clock by 600 ms, so work posted with a delay after typing runs
        // before the results are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        reopen(title)
    }

    /** Clicks the search result [title] and waits for its details. */
    private fun reopen(title: String) {
        // The search field also holds the typed title, so it is excluded to reach the result
        // itself.
        waitFor(hasText(title) and !hasSetTextAction())
        rule.onAllNodes(hasText(title) and !hasSetTextAction()).onFirst().performClick()
        waitFor("Скачать")
    }

    /** The trailing button (download, or open once downloaded) of the row of [format]. */
    private fun rowButton(format: String) =
        rule.onNode(hasClickAction() and hasAnySibling(hasAnyChild(hasText(format)))).performScrollTo()

    /**
     * The clickable with a content description whose sibling contains the title, as in the top
     * bar.
     */
    private fun backButton(title: String) =
        rule.onNode(hasClickAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and hasAnySibling(hasAnyChild(hasText(title))))

    /** A book as an earlier download leaves it: its FB2 file saved and the book in the library. */
    private fun seedDownloaded(id: Int) {
        db.addDownloaded(standIns.site, id)
    }

    /** Serves book files in two halves, the second only after the returned gate opens (one request at a time). */
    private fun holdBookFiles(): CountDownLatch {
        // The test opens this gate to release the second halves. Until then, each book file
        // response stops after its first half.
        val gate = CountDownLatch(1)
        val site = standIns.site
        // Reflection reaches SiteStub's private handler and its HttpServer, so the root context
        // can be replaced.
        val handle = SiteStub::class.java.getDeclaredMethod("handle", HttpExchange::class.java).apply { isAccessible = true }
        val server = SiteStub::class.java.getDeclaredField("server").apply { isAccessible = true }.get(site) as HttpServer
        server.removeContext("/")
        server.createContext("/") { ex ->
            val m = Regex("/b/(\\d+)/(fb2|epub)").matchEntire(ex.requestURI.path)
            // Any path other than /b/<id>/fb2 or /b/<id>/epub goes to the original handler
            // unchanged.
            if (m == null) handle.invoke(site, ex) else ex.use {
                val bytes = site.file(site.books.getValue(m.groupValues[1].toInt()), m.groupValues[2])
                // The full length is announced first, so a percentage can be shown while only half
                // of the file has arrived.
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes, 0, bytes.size / 2)
                ex.responseBody.flush()
                // Waits at most 20 seconds, then sends the rest anyway.
                gate.await(20, TimeUnit.SECONDS)
                ex.responseBody.write(bytes, bytes.size / 2, bytes.size - bytes.size / 2)
            }
        }
        return gate
    }

    @Test
    fun detailsShowTheBookFromTheSite() {
        openBook("Северный ветер")
        val book = standIns.site.books.getValue(102)
        waitFor(book.annotation())
        rule.onNodeWithText("Ирина Лесная").assertExists()
        rule.onNodeWithText("Приключения").assertExists()
        rule.onNodeWithText("Описание").assertExists()
        // The title shows twice: once in the top bar and once on the card.
        rule.waitUntil(10_000) { count(hasText("Северный ветер")) == 2 } // the top bar's title and the card's
    }

    @Test
    fun twoFormatsDownloadWithProgressAndStayDownloaded() {
        openBook("Северный ветер")
        val gate = holdBookFiles()
        rowButton("FB2").performClick()
        // Matches only 1 to 99 percent, so it proves a partial download rather than its start or
        // end.
        val partial = SemanticsMatcher("part of the file") { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { Regex("Скачивание… [1-9]\\d?%").matches(it.text) }
        }
        waitFor(partial)
        rowButton("EPUB").performClick()
        // The EPUB stays at 0% while the FB2 response is held, since requests are served one at a
        // time.
        waitFor("Скачивание… 0%")
        gate.countDown()
        // Opening the gate lets both files finish, which gives two Скачано labels.
        waitFor("Скачано", 2)

        backButton("Северный ветер").performClick()
        rule.waitUntil(10_000) { count(hasText("Скачать")) == 0 }
        reopen("Северный ветер")
        // After leaving and reopening, both formats still show as downloaded and no progress line
        // remains.
        waitFor("Скачано", 2)
        assertEquals(0, count(hasText("Скачивание", substring = true)))
    }

    @Test
    fun aFormatTheSiteLacksEndsAsAnError() {
        openBook("Весна на краю карты")
        rowButton("MOBI").performClick()
        waitFor(hasText("404", substring = true) and hasAnySibling(hasAnyChild(hasText("MOBI"))))
    }

    @Test
    fun aGoneDownloadFolderShowsTheFolderDialog() {
        // A tree URI for the folder root/gone, set as the custom download folder before the
        // details screen opens.
        val gone = DocumentsContract.buildTreeDocumentUri(FileDocumentsProvider.AUTHORITY, "root/gone")
        runBlocking { db.setCustomDirectory(gone.toString()) }
        openBook("Северный ветер")
        rowButton("TXT").performClick()
        waitFor(isDialog())
        waitFor("Chosen folder")
        // The dialog's button leads to the settings screen, recognised by Тема оформления, and the
        // dialog closes.
        rule.onNodeWithText("В настройки").performClick()
        waitFor("Тема оформления")
        assertEquals(0, count(isDialog()))
    }

    @Test
    fun aDownloadedFormatOpensInTheReader() {
        // With the FB2 file already saved, its row shows Скачано, and a click opens the book's
        // text in the reader.
        seedDownloaded(102)
        openBook("Северный ветер")
        waitFor("Скачано")
        rowButton("FB2").performClick()
        waitFor("Ветер пришёл с севера")
    }

    @Test
    fun bookmarksAreListedNewestFirstAndRemoved() {
        runBlocking {
            // The createdAt values 1000 and 2000 fix the expected order. The bookmark of book 103
            // must not be listed.
            db.saveBookmark(Bookmark(bookId = 102, chapterIndex = 0, text = "Старая закладка", createdAt = 1_000))
            db.saveBookmark(Bookmark(bookId = 102, chapterIndex = 1, text = "Новая закладка", createdAt = 2_000))
            db.saveBookmark(Bookmark(bookId = 103, text = "Чужая закладка"))
        }
        seedDownloaded(102)
        openBook("Северный ветер")
        waitFor("закладка", 2)
        // Rows are sorted by their top edge. Each node's last text entry is the bookmark text, so
        // the list must read newest first.
        val rows = rule.onAllNodes(hasText("закладка", substring = true)).fetchSemanticsNodes().sortedBy { it.boundsInRoot.top }
        assertEquals(listOf("Новая закладка", "Старая закладка"), rows.map { it.config[SemanticsProperties.Text].last().text })

        // The clickable inside the older bookmark's row removes that bookmark.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText("Старая закладка"))).performScrollTo().performClick()
        rule.waitUntil(10_000) { count(hasText("Старая закладка")) == 0 }

        // A bookmark opens the downloaded book in the reader at its chapter.
        rule.onNodeWithText("Новая закладка").performClick()
        // This line belongs to chapter 1, the chapter of the remaining bookmark.
        waitFor("Староста долго вертел конверт в руках.")
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which coverPixels then counts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCoverOpensInAViewerThatZooms() {
        openBook("Северный ветер")
        // The book's colour with alpha forced to full, to match the opaque drawn pixels.
        val colour = standIns.site.books.getValue(102).colour() or 0xFF000000.toInt()
        rule.onNode(hasContentDescription("Северный ветер")).performClick()
        waitFor(isDialog())
        fun coverPixels(): Int {
            return ShadowDialog.getLatestDialog().window!!.decorView.drawn().pixels().count { it == colour }
        }
        rule.waitUntil(10_000) { coverPixels() > 0 }
        val before = coverPixels()
        rule.onNode(isDialog()).performTouchInput {
            // The fingers move from 20 px to 200 px apart, a zoom in, so more pixels should match
            // the cover colour.
            pinch(center - Offset(10f, 0f), center + Offset(10f, 0f), center - Offset(100f, 0f), center + Offset(100f, 0f))
        }
        rule.waitUntil(5_000) { coverPixels() > before }
        rule.onNodeWithContentDescription("Закрыть").performClick()
        rule.waitUntil(5_000) { count(isDialog()) == 0 }
    }

    @Test
    fun backReturnsToTheSearchResults() {
        openBook("Северный ветер")
        backButton("Северный ветер").performClick()
        // After going back, the search field still holds the title and the result is still listed.
        waitFor(hasSetTextAction() and hasText("Северный ветер"))
        rule.onNode(hasText("Северный ветер") and !hasSetTextAction()).assertExists()
    }
}
