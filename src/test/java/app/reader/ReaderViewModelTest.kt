package app.reader

import android.content.Context
import android.os.Looper
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.test.core.app.ApplicationProvider
import app.book.parser.BookParser
import app.prefs.AppDatabase
import app.reader.model.Orientation
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import androidx.datastore.preferences.core.edit
import app.prefs.dataStore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The reader's pagination and bookmark-toggle rules through its view model, on the stand-in catalog's FB2 book. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val book = File("stubs/catalog/101.fb2").absolutePath

    /** The store outlives a test in the same process, so each test starts from an empty one. */
    @Before
    fun clearStore() {
        runBlocking { context.dataStore.edit { it.clear() } }
    }

    private fun newViewModel() = ReaderViewModel(BookParser(context), AppDatabase(context), context)

    /** Runs the main looper until [done] holds (the chapter parsing runs on the IO dispatcher). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(vm: ReaderViewModel) {
        vm.onEvent(LoadBook(book, 101, "fb2"))
        waitFor { vm.state.value.hasRestoredPosition && vm.state.value.items.isNotEmpty() }
    }

    @Test
    fun paginationSplitsParagraphsAndPoemsWithContinuationMarks() {
        val vm = newViewModel()
        open(vm)
        vm.onEvent(ReaderModeChanged(Orientation.HORIZONTAL))
        val measurer = TextMeasurer(createFontFamilyResolver(context), Density(1f), LayoutDirection.Ltr)
        vm.onEvent(UpdatePageDimensions(120, 250, measurer, Density(1f)))
        waitFor { vm.state.value.chapterPages[0] != null }
        val blocks = vm.state.value.chapterBlocks[0]!!
        val pages = vm.state.value.chapterPages[0]!!
        val pieces = pages.flatMap { it.blocks }.groupBy { it.order }
        assertEquals(blocks.map { it.order }, pieces.keys.toList())
        for (block in blocks) {
            val parts = pieces.getValue(block.order)
            if (block is app.book.parser.Poem) assertEquals(block.lines, parts.flatMap { (it as app.book.parser.Poem).lines })
            else assertEquals(block.text, parts.joinToString("") { it.text })
            assertEquals(parts.dropLast(1).map { true } + false, parts.map { it.hasContinuation })
            if (block is app.book.parser.Heading || block is app.book.parser.ImageBlock) assertEquals(1, parts.size)
        }
        assertTrue(pieces.values.any { it.size > 1 && it[0] is app.book.parser.ParagraphBlock })
        assertTrue(pieces.values.any { it.size > 1 && it[0] is app.book.parser.Poem })
        // A continued piece ends its page; the next page starts with the rest of that block.
        pages.zipWithNext { a, b ->
            assertTrue(a.blocks.isNotEmpty())
            assertEquals(a.endIndex, b.offset)
            if (a.blocks.last().hasContinuation) assertEquals(a.blocks.last().order, b.blocks.first().order)
        }
    }

    @Test
    fun bookmarkIsAddedListedAndToggledOff() {
        val vm = newViewModel()
        open(vm)
        vm.onEvent(ScrollProgress(0, 1, 0, 30))
        vm.onEvent(ToggleBookmark)
        waitFor { vm.state.value.bookmarks.size == 1 }
        val bookmark = vm.state.value.bookmarks.single()
        assertEquals(0, bookmark.chapterIndex)
        assertEquals(30, bookmark.textOffset)
        assertEquals(vm.state.value.chapterBlocks[0]!![1].text, bookmark.text)

        vm.onEvent(ScrollProgress(0, 1, 0, 45))
        vm.onEvent(ToggleBookmark)
        waitFor { vm.state.value.bookmarks.isEmpty() }
    }

}
