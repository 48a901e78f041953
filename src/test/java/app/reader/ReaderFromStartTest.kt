/*
 * Opens downloaded books from the library screen of MainActivity and checks the reader under
 * Robolectric, with native graphics so views draw real pixels. Each test clears the store, seeds
 * books with addDownloaded, which writes a file to app storage and a library row, then opens one
 * by tapping its title. Results are read from the text shown, from the bottom bar's "page / pages"
 * text in paged mode, or from the pixels of the drawn window. Paged mode is chosen by saving
 * ReaderSettings with a horizontal orientation before a book is opened, and tapping the middle of
 * the screen toggles the bars.
 */
package app.reader

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.text.TextLayoutResult
import app.prefs.AppDatabase
import app.prefs.addDownloaded
import app.prefs.clear
import app.reader.model.Orientation
import app.ui.drawn
import app.ui.pixels
import com.alledor.app.MainActivity
import com.alledor.app.core.models.ReaderSettings
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.StandInsRule

/** The reader from the app's start: a downloaded book's library row opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderFromStartTest {
    /**
     * Order 0 applies StandInsRule before MainActivity is launched at order 1.
     */
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    /**
     * rule.activity is only there once the rule has started the activity, so the database is made
     * on first use rather than at construction.
     */
    private val db by lazy { AppDatabase(rule.activity.applicationContext) }

    @Before
    fun clearStore() {
        db.clear()
    }

    /**
     * A non-null path replaces the row's file path while the seeded file is still written.
     */
    private fun seed(id: Int, ext: String, path: String? = null): SiteBook = db.addDownloaded(standIns.site, id, ext, path = path)

    /**
     * Unlike the library tests this matches substrings, so waitGone("0%") also waits out "10%" or
     * "100%".
     */
    private fun shows(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shows(text) }
    private fun waitGone(text: String) = rule.waitUntil(10_000) { !shows(text) }
    /**
     * The paragraph's text as the book itself holds it, to compare with what the reader shows.
     */
    private fun text(book: SiteBook, chapter: Int, paragraph: Int = 0) = book.chapters()[chapter].paragraphs()[paragraph]

    private fun open(book: SiteBook) {
        // The click action picks the library tab itself rather than any other node with that text.
        rule.onNode(hasText("Библиотека") and hasClickAction()).performClick()
        // The list may be empty or still loading, so the scroll to the title is retried until it
        // succeeds.
        rule.waitUntil(10_000) { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(book.title())) }.isSuccess }
        rule.onNodeWithText(book.title()).performClick()
        // The reader counts as open once no "Библиотека" text is left.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Библиотека")).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * The system back path through the dispatcher, run on the UI thread, as opposed to the toolbar
     * button.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    /** The bottom bar's "page / pages" in paged mode. */
    private fun page(): Pair<Int, Int>? = rule.onAllNodes(hasText(" / ", substring = true)).fetchSemanticsNodes()
        .firstNotNullOfOrNull { node ->
            val t = node.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty()
            // matchEntire needs the whole text in that form: "3 / 12" gives 3 to 12, while "стр. 3
            // / 12" gives nothing.
            Regex("(\\d+) / (\\d+)").matchEntire(t)?.let { it.groupValues[1].toInt() to it.groupValues[2].toInt() }
        }

    /**
     * While no page text is found, null never equals current, so the wait goes on.
     */
    private fun waitPage(current: Int) = rule.waitUntil(10_000) { page()?.first == current }
    /**
     * The tap is at the vertical middle: 0.9 of the width turns forward, 0.1 turns back, and 0.5
     * toggles the bars.
     */
    private fun tapAt(xFraction: Float) = rule.onRoot().performTouchInput { click(Offset(width * xFraction, height / 2f)) }

    /**
     * Saved before the book opens so the reader picks it up at open.
     */
    private fun pagedMode() = runBlocking { db.saveSettings(ReaderSettings(orientation = Orientation.HORIZONTAL.name)) }

    /** Opens book [id] in paged mode on its first page; gives the book and its first chapter's page count. */
    private fun openPaged(id: Int, ext: String): Pair<SiteBook, Int> {
        pagedMode()
        val book = seed(id, ext)
        open(book)
        waitPage(1)
        val pages = page()!!.second
        // A chapter of one page would leave the page-turn checks nothing to test.
        assertTrue("chapter 1 takes several pages", pages > 1)
        return book to pages
    }

    @Test
    fun eachFormatOpensOnTheFirstChapter() {
        val books = listOf(seed(102, "fb2"), seed(103, "epub"), seed(105, "txt"), seed(106, "mobi"))
        for (book in books) {
            open(book)
            waitFor(text(book, 0))
            // A TXT file is one chapter; the others stop at the first chapter's end.
            assertTrue(book.title(), book == books[2] || !shows(text(book, 1)))
            back()
            waitFor("Библиотека")
        }
    }

    /** The text nodes of the page shown: their text, and whether each is laid out whole inside the window. */
    private fun pageTexts(): List<Pair<String, Boolean>> {
        val window = rule.onRoot().fetchSemanticsNode().boundsInRoot
        // Every string contains "", so this matches every node with text; the filter keeps those
        // starting inside the window, dropping neighbouring pages laid out beside it.
        return rule.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.boundsInRoot.left >= 0f && it.boundsInRoot.left < window.right }
            .map { node ->
                val layouts = mutableListOf<TextLayoutResult>()
                // The action fills layouts; didOverflowHeight marks text cut off at the bottom.
                node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
                val b = node.boundsInRoot
                node.config[SemanticsProperties.Text].joinToString("") to
                    (b.height > 0f && b.bottom <= window.bottom && layouts.none { it.didOverflowHeight })
            }
            // A stanza's blank line is no block text.
            .filter { it.first.isNotBlank() }
    }

    @Test
    fun everyBlockOfAChapterStandsWholeOnSomePage() {
        val (book, pages) = openPaged(101, "fb2")
        // Hiding the bars keeps their text out of pageTexts.
        tapAt(0.5f)
        waitGone("След.")
        val read = StringBuilder()
        var shown = pageTexts()
        for (p in 1..pages) {
            if (p > 1) {
                val before = shown
                tapAt(0.9f)
                // Waits until the new page's texts differ from the last page's, so the same page
                // is not read twice.
                rule.waitUntil(10_000) { pageTexts().let { it.isNotEmpty() && it != before } }
                shown = pageTexts()
            }
            shown.forEach { (text, whole) -> assertTrue("page $p: $text", whole); read.append(text) }
        }
        // Every paragraph of chapter 1 must appear in the text joined from all the pages.
        book.chapters()[0].paragraphs().forEach { assertTrue(it, it in read) }
    }

    @Test
    fun aBooksPictureIsDrawn() {
        val book = seed(101, "fb2")
        open(book)
        waitFor(text(book, 0))
        tapAt(0.5f)
        waitGone("След.")
        // The FB2's picture is a solid #3b6ea5 PNG, a colour nothing else in the reader has.
        rule.waitUntil(10_000) {
            // The mask drops alpha before the colour compare; needing more than 100 pixels keeps a
            // few stray matches from passing.
            rule.activity.window.decorView.drawn().pixels().count { it and 0xFFFFFF == 0x3b6ea5 } > 100
        }
    }

    @Test
    fun scrollModeShowsTheChapterAndScrollingReportsThePlace() {
        val book = seed(101, "fb2")
        open(book)
        waitFor(text(book, 0))
        // Scroll mode is the default here and reports "0%" at the chapter's start.
        waitFor("0%")
        rule.onRoot().performTouchInput { swipeUp() }
        rule.onRoot().performTouchInput { swipeUp() }
        // Two swipes bring the chapter's last paragraph into view.
        waitFor(text(book, 0, book.chapters()[0].paragraphs().size - 1))
        waitGone("0%")
    }

    @Test
    fun pagedModeTurnsPagesAndCrossesTheChapterEnd() {
        val (book, pages) = openPaged(101, "epub")
        tapAt(0.9f)
        waitPage(2)
        tapAt(0.1f)
        waitPage(1)
        // pages taps from page 1 pass the last page: with 3 pages, two reach page 3 and the third
        // opens chapter 2 on page 1.
        repeat(pages) { tapAt(0.9f) }
        waitFor(text(book, 1))
        waitPage(1)
        tapAt(0.1f)
        // Turning back from chapter 2's first page lands on chapter 1's last page.
        waitPage(pages)
    }

    @Test
    fun theChapterSheetListsChaptersAndJumps() {
        val book = seed(102, "fb2")
        open(book)
        waitFor(text(book, 0))
        rule.onNodeWithContentDescription("Книга").performClick()
        waitFor(book.chapters()[1].title())
        rule.onNodeWithText(book.chapters()[1].title()).performClick()
        waitFor(text(book, 1))
        waitGone(text(book, 0))
    }

    @Test
    fun aReopenedBookOpensWhereItWasLeft() {
        val book = seed(102, "fb2")
        open(book)
        waitFor(text(book, 0))
        // In scroll mode this button moves to the next chapter.
        rule.onNodeWithText("След.").performClick()
        waitFor(text(book, 1))
        back()
        open(book)
        waitFor(text(book, 1))
        assertTrue(!shows(text(book, 0)))
        back()

        // In paged mode too: the page turned to is the page reopened.
        pagedMode()
        val poems = seed(101, "fb2")
        open(poems)
        waitPage(1)
        tapAt(0.9f)
        waitPage(2)
        back()
        open(poems)
        waitPage(2)
    }

    @Test
    fun aFileThatIsGoneShowsTheError() {
        // The row points to a file that was never written, so opening it fails.
        val book = seed(102, "fb2", path = File(rule.activity.filesDir, "gone.fb2").absolutePath)
        open(book)
        waitFor("Ошибка при открытии книги")
    }

    @Test
    fun aTapTogglesTheBars() {
        val book = seed(102, "fb2")
        open(book)
        waitFor(text(book, 0))
        rule.onNodeWithContentDescription("Книга").assertExists()
        tapAt(0.5f)
        // Waits 5_000 ms here, half the other limits.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("След.")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithContentDescription("Книга").assertDoesNotExist()
        tapAt(0.5f)
        waitFor("След.")
    }

    @Test
    fun backLeavesTheReader() {
        val book = seed(102, "fb2")
        open(book)
        waitFor(text(book, 0))
        // The toolbar button and the system back both have to return to the library.
        rule.onNodeWithContentDescription("Назад").performClick()
        waitFor("Библиотека")
        open(book)
        waitFor(text(book, 0))
        back()
        waitFor("Библиотека")
        assertTrue(!shows(text(book, 0)))
    }
}

/**
 * A short name for the site book type that seed and the text helpers use.
 */
private typealias SiteBook = stubs.SiteStub.Book
