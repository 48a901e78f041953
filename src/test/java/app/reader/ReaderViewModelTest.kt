package app.reader

import android.content.ComponentName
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import androidx.datastore.preferences.core.edit
import app.prefs.dataStore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The reader's jobs through its view model, on the stand-in catalog's FB2 book. */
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

    private fun measure(vm: ReaderViewModel) {
        val measurer = TextMeasurer(createFontFamilyResolver(context), Density(1f), LayoutDirection.Ltr)
        vm.onEvent(UpdatePageDimensions(300, 300, measurer, Density(1f)))
    }

    @Test
    fun openBookShowsFirstChapterAndAMissingFileShowsTheError() {
        val vm = newViewModel()
        open(vm)
        val s = vm.state.value
        assertEquals(2, s.book!!.chapters.size)
        assertEquals(0, s.currentChapterIndex)
        assertTrue(s.items.first().block.text.isNotEmpty())

        val missing = newViewModel()
        missing.onEvent(LoadBook(File(context.cacheDir, "gone.fb2").absolutePath, 7, "fb2"))
        waitFor { !missing.state.value.isLoading }
        assertNotNull(missing.state.value.errorMessage)
    }

    @Test
    fun pagedModeTurnsPagesAcrossTheChapterEnd() {
        val vm = newViewModel()
        open(vm)
        vm.onEvent(ReaderModeChanged(Orientation.HORIZONTAL))
        measure(vm)
        waitFor { vm.state.value.chapterPages[0] != null }
        val pages = vm.state.value.chapterPages[0]!!.size
        assertTrue("a small page holds the chapter in several pages", pages > 1)
        vm.onEvent(NextPage)
        assertEquals(1, vm.state.value.currentPageIndex)
        repeat(pages - 1) { vm.onEvent(NextPage) }
        assertEquals(1, vm.state.value.currentChapterIndex)
        assertEquals(0, vm.state.value.currentPageIndex)
    }

    @Test
    fun positionIsSavedAndRestored() {
        val vm = newViewModel()
        open(vm)
        vm.jumpToChapter(1)
        vm.onEvent(ScrollProgress(50, 2, 0, 40))
        waitFor { runBlocking { AppDatabase(context).getPosition(101, "fb2") }?.scrollPosition == 2 }

        val again = newViewModel()
        open(again)
        waitFor { again.state.value.currentChapterIndex == 1 }
        assertEquals(2, again.state.value.currentScrollPosition)
    }

    @Test
    fun settingsChangeAtOnceAndAreSaved() {
        val vm = newViewModel()
        open(vm)
        vm.onEvent(FontSizeChanged(26))
        vm.onEvent(ReaderThemeChanged(app.reader.model.ReaderTheme.DARK))
        assertEquals(26, vm.state.value.settings.fontSize)
        assertEquals("DARK", vm.state.value.settings.theme)
        waitFor {
            val stored = runBlocking { context.dataStore.data.first()[AppDatabase.readerSettings] }.orEmpty()
            stored.contains("\"fontSize\":26") && stored.contains("\"theme\":\"DARK\"")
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

    @Test
    fun speechReadsABlockThenTheNextOne() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val service = Robolectric.setupService(TtsService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TtsService::class.java), service.onBind(null))
        val vm = newViewModel()
        open(vm)
        waitFor { vm.ttsService != null }

        vm.onEvent(StartTts(0, 0))
        val tts = shadowOf(service.tts)
        waitFor { tts.spokenTextList.isNotEmpty() }
        val blocks = vm.state.value.chapterBlocks[0]!!.filter { it.text.isNotBlank() }
        assertEquals(blocks[0].text, tts.spokenTextList[0])

        // When an utterance is done, the next block is spoken.
        tts.utteranceProgressListener.onDone("block")
        waitFor { tts.spokenTextList.size >= 2 }
        assertEquals(blocks[1].text, tts.spokenTextList[1])

        vm.onEvent(ReaderEvent.Stop)
        assertTrue(!vm.state.value.isSpeaking)
    }
}
