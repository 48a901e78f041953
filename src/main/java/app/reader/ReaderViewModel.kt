/*
 * Holds the reader's state in one MutableStateFlow; the UI sends ReaderEvents to onEvent, which
 * changes state with update and copy and starts loading, saving and speech on viewModelScope.
 * Stored settings flow into state; each distinct settings value sets the scroll or paged mode and
 * lays the pages out again. A chapter change resets the place, rebuilds the scroll items,
 * recomputes progress and saves. observeChapterIndex meanwhile loads and paginates the new chapter
 * and prefetches its neighbours. Pagination waits until UpdatePageDimensions has supplied a
 * measurer, density and page size. Positions are written only once the restore has finished.
 */
package app.reader

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.book.parser.BookParser
import app.book.parser.ContentBlock
import app.prefs.AppDatabase
import app.reader.model.Orientation
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.ReaderSettings
import com.alledor.app.core.models.ReadingPosition
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The reader's view model: holds [state], takes every [ReaderEvent] in [onEvent] and hands the work
 * to the action classes of this package (LoadBookAction, paginateBlocksJob, SpeakBlockAction,
 * BookmarkSaver, SettingsSaver, SettingsUpdater).
 */
@Suppress("UNCHECKED_CAST")
class ReaderViewModel(
    val bookParser: BookParser,
    val repository: AppDatabase,
    private val context: Context,
) : ViewModel() {
    /**
     * Every read and write of reader state goes through this flow; JvmField lets the Java helpers
     * reach it directly.
     */
    @JvmField
    val state = MutableStateFlow(ReaderUiState())

    /** The bound speech service; null until it is connected. */
    var ttsService: TtsService? = null

    /**
     * Set by LoadBook and used in every saved position and new bookmark.
     */
    private var bookId = 0
    private var bookFormat = ""
    /**
     * Both come from UpdatePageDimensions; until then paginate and repaginate do nothing.
     */
    private var measurer: TextMeasurer? = null
    private var density: Density? = null

    private val ttsConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of another type leaves the service null; a matching one also gets this view
            // model set on it.
            ttsService = (binder as? TtsService.LocalBinder)?.service?.also { it.viewModel = this@ReaderViewModel }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            ttsService = null
        }
    }

    init {
        // SettingsUpdater kind 0 collects the stored settings for as long as the view model lives.
        viewModelScope.launch { repository.readerSettingsFlow.collect(SettingsUpdater(this@ReaderViewModel, 0) as FlowCollector<ReaderSettings>) }
        // New settings change the page layout, so the paged chapters are laid out again.
        viewModelScope.launch {
            // Only settings that differ pass, the first value included, so the mode is set at
            // start. Any orientation other than HORIZONTAL means scroll mode; valueOf throws on an
            // unknown name.
            state.map { it.settings }.distinctUntilChanged().collect { settings ->
                state.update { it.copy(isVerticalMode = Orientation.valueOf(settings.orientation) != Orientation.HORIZONTAL) }
                repaginate()
            }
        }
        // Bound through the application context, the same context onCleared unbinds with.
        context.applicationContext.bindService(Intent(context, TtsService::class.java), ttsConnection, Context.BIND_AUTO_CREATE)
    }

    fun onEvent(event: ReaderEvent) {
        when (event) {
            is LoadBook -> {
                // Kept for later positions and bookmarks before the load starts.
                bookId = event.bookId
                bookFormat = event.bookFormat
                viewModelScope.launch {
                    // Both run in one coroutine, so FinishRestoreAfterDelay starts only after
                    // LoadBookAction returns.
                    LoadBookAction(event.bookId, this@ReaderViewModel, event.bookFormat, event.filePath)()
                    FinishRestoreAfterDelay(this@ReaderViewModel)()
                }
            }
            is UpdatePageDimensions -> {
                measurer = event.textMeasurer
                density = event.density
                val s = state.value
                // Repaginates only for a new size or when nothing is paginated yet; the pages are
                // emptied first, so the pager shows an empty box until new pages arrive.
                if (s.pageWidth != event.width || s.pageHeight != event.height || s.chapterPages.isEmpty()) {
                    state.update { it.copy(pageWidth = event.width, pageHeight = event.height, chapterPages = emptyMap()) }
                    repaginate()
                }
            }
            is PageInfo -> {
                // Progress and saving read the state, so the page and offset must be written
                // first.
                state.update { it.copy(currentPageIndex = event.current, currentTextOffset = event.offset) }
                updateProgress()
                savePosition()
            }
            is ChapterChanged -> changeChapter(event.index, event.resetPosition)
            is ScrollProgress -> {
                // The first visible block is stored both as the block index and as the scroll
                // position.
                state.update {
                    it.copy(
                        currentBlockIndex = event.blockIndex, currentScrollPosition = event.blockIndex,
                        currentScrollOffset = event.scrollOffset, currentTextOffset = event.offset,
                    )
                }
                updateProgress()
                savePosition()
            }
            is FontSizeChanged -> saveSettings(state.value.settings.copy(fontSize = event.size))
            is LineHeightChanged -> saveSettings(state.value.settings.copy(lineSpacing = event.height))
            is MarginsChanged -> saveSettings(state.value.settings.copy(marginHorizontal = event.margins))
            is ReaderThemeChanged -> saveSettings(state.value.settings.copy(theme = event.theme.name))
            is ReaderModeChanged -> saveSettings(state.value.settings.copy(orientation = event.mode.name))
            is SetTtsRate -> saveSettings(state.value.settings.copy(speechRate = event.rate))
            is SetTtsPitch -> saveSettings(state.value.settings.copy(pitch = event.pitch))
            is AddBookmark -> {
                // A bookmark records the current place: progress 42 is stored as 0.42, and
                // totalPages is 0 when the chapter is not paginated.
                val s = state.value
                val bookmark = Bookmark(
                    bookId = bookId, chapterIndex = s.currentChapterIndex, textOffset = s.currentTextOffset,
                    text = event.preview, pageIndex = s.currentPageIndex,
                    totalPages = s.chapterPages[s.currentChapterIndex]?.size ?: 0,
                    scrollOffset = s.currentScrollOffset, progress = s.progressPercent / 100f,
                )
                // The bookmark is built now, so a later change of place does not change what
                // BookmarkSaver writes.
                viewModelScope.launch { BookmarkSaver(this@ReaderViewModel, bookmark)() }
            }
            is RemoveBookmark -> viewModelScope.launch { repository.removeBookmark(event.bookmark) }
            is GoToBookmark -> {
                val bm = event.bookmark
                // The sheet closes and the chapter changes first; blocks and items must exist
                // before the block is looked up below.
                state.update { it.copy(showBookSheet = false) }
                changeChapter(bm.chapterIndex, true)
                viewModelScope.launch {
                    loadChapterLines(bm.chapterIndex)
                    updateItems()
                    state.update { s ->
                        // In scroll mode the list opens at the block that holds the bookmark's text offset.
                        val block = s.items.indexOfLast { it.offsetInChapter <= bm.textOffset }.coerceAtLeast(0)
                        // The new restoreTimestamp recreates the pager or list state in the UI, so
                        // the view opens at these values.
                        s.copy(
                            currentPageIndex = bm.pageIndex, currentTextOffset = bm.textOffset, currentBlockIndex = block,
                            currentScrollPosition = block, currentScrollOffset = 0, restoreTimestamp = System.currentTimeMillis(),
                        )
                    }
                    savePosition()
                }
            }
            is ToggleBookmark -> {
                val s = state.value
                // A bookmark counts as here when it is in the current chapter within 20 characters
                // either way, so offset 500 matches 480 to 520.
                val near = s.bookmarks.firstOrNull {
                    it.chapterIndex == s.currentChapterIndex && it.textOffset in (s.currentTextOffset - 20)..(s.currentTextOffset + 20)
                }
                if (near != null) {
                    onEvent(RemoveBookmark(near))
                } else {
                    // The preview is the current block's text, or empty when there is none.
                    onEvent(AddBookmark(currentBlock()?.text ?: ""))
                }
            }
            is StartTts -> {
                val s = state.value
                // Caret mode ends and settings close before speech starts; a missing chapter or
                // block defaults to the current chapter and the first block on screen.
                state.update { it.copy(isCaretMode = false, showSettings = false) }
                speakBlock(event.chapterIndex ?: s.currentChapterIndex, event.blockIndex ?: currentBlockIndexOnScreen())
            }
            is ReaderEvent.Pause -> {
                // The service is flagged paused before its engine stops, and the session's
                // playback state is set to paused.
                ttsService?.let { it.isPaused = true; it.tts?.stop(); it.updatePlaybackState(android.media.session.PlaybackState.STATE_PAUSED) }
                state.update { it.copy(isSpeaking = false, isPaused = true) }
            }
            is ReaderEvent.Resume -> {
                state.update { it.copy(isPaused = false) }
                // Speech restarts at the stored block index, from that block's start.
                speakBlock(state.value.currentChapterIndex, state.value.currentBlockIndex)
            }
            is ReaderEvent.Stop -> {
                ttsService?.stopSpeaking()
                // Stopping also removes the highlight, unlike Pause.
                state.update { it.copy(isSpeaking = false, isPaused = false, highlight = null) }
            }
            is ReaderEvent.ClearHighlight -> state.update { it.copy(highlight = null) }
            is ReaderEvent.Highlight -> state.update { it.copy(highlight = event) }
            is OpenBookmarks -> state.update { it.copy(showBookSheet = true, bookSheetTab = 1) }
            is ShowBookSheet -> state.update { it.copy(showBookSheet = true, bookSheetTab = 0) }
            is CloseSheet -> state.update { it.copy(showBookSheet = false, showSettings = false, showTtsSettings = false) }
            is SettingsRequested, is ShowFontPicker -> state.update { it.copy(showSettings = true, showTtsSettings = false) }
            is ToggleTtsSettings -> {
                // Voices are loaded only when the panel is about to open.
                if (!state.value.showTtsSettings) loadVoices()
                state.update { it.copy(showTtsSettings = !it.showTtsSettings) }
            }
            is ToggleFullscreen -> toggleUi()
            is NextPage -> applyPosition(state.value.currentChapterIndex, state.value.currentPageIndex + 1)
            is PreviousPage -> applyPosition(state.value.currentChapterIndex, state.value.currentPageIndex - 1)
            is BackPressed -> state.update { it.copy(showBookSheet = false, showSettings = false, showTtsSettings = false, isCaretMode = false) }
        }
    }

    /** The blocks of a chapter, parsed once and kept in state.chapterBlocks. */
    suspend fun loadChapterLines(chapterIndex: Int): List<ContentBlock> {
        // A cached chapter is returned without parsing again.
        state.value.chapterBlocks[chapterIndex]?.let { return it }
        val blocks = app.book.parser.loadChapterLines(this, chapterIndex)
        // The map gains the new chapter and keeps every other entry.
        state.update { it.copy(chapterBlocks = it.chapterBlocks + (chapterIndex to blocks)) }
        // The scroll list is rebuilt only when this chapter is on screen.
        if (chapterIndex == state.value.currentChapterIndex) updateItems()
        return blocks
    }

    fun prefetchChapter(index: Int) {
        val chapters = state.value.book?.chapters ?: return
        // Indexes outside the book are ignored, so prefetching before the first or after the last
        // chapter does nothing.
        if (index !in chapters.indices) return
        viewModelScope.launch {
            // The blocks must be loaded before paginate, which skips chapters that are already
            // paged or lack a size or measurer.
            loadChapterLines(index)
            paginate(index)
        }
    }

    /** Follows the current chapter: its blocks, the neighbours' pages and the book's bookmarks. */
    suspend fun observeChapterIndex(bookId: Int) {
        // Bookmarks are collected in their own coroutine, because the chapter collect below never
        // returns and holds the caller for the view model's life.
        viewModelScope.launch { repository.bookmarksFor(bookId).collect(SettingsUpdater(this@ReaderViewModel, 1) as FlowCollector<List<Bookmark>>) }
        // Runs for each distinct chapter index, the first one included.
        state.map { it.currentChapterIndex }.distinctUntilChanged().collect { index ->
            loadChapterLines(index)
            updateItems()
            paginate(index)
            prefetchChapter(index + 1)
            prefetchChapter(index - 1)
        }
    }

    /**
     * With 10 chapters, chapter 3 and block 50 of 200 in scroll mode, within is 0.25 and progress
     * is (3.25 / 10) * 100 = 32.
     */
    fun updateProgress() {
        val s = state.value
        val count = s.book?.chapters?.size ?: return
        if (count == 0) return
        val within = if (s.isVerticalMode) {
            val size = s.items.size
            if (size > 0) s.currentBlockIndex.toFloat() / size else 0f
        } else {
            // An unpaginated chapter counts as one page, so within is just the page index.
            val pages = s.chapterPages[s.currentChapterIndex]?.size ?: 1
            s.currentPageIndex.toFloat() / pages
        }
        // Clamped, so a page index past the page count cannot push progress over 100.
        val percent = (((s.currentChapterIndex + within) / count) * 100).toInt().coerceIn(0, 100)
        state.update { it.copy(progressPercent = percent) }
    }

    fun speakBlock(chapter: Int, block: Int) {
        // Each call starts its own coroutine for SpeakBlockAction.
        viewModelScope.launch { SpeakBlockAction(this@ReaderViewModel, chapter, block)() }
    }

    fun updateHighlight(highlight: () -> ReaderEvent.Highlight) {
        // The highlight is built by calling the function, then routed through onEvent, which
        // stores it in state.
        onEvent(highlight())
    }

    fun loadVoices() {
        // Empty when the service or its engine is missing; each language name is given in the "ru"
        // locale with its first letter uppercased, and the list is sorted by voice name.
        val voices = ttsService?.tts?.voices.orEmpty().map { voice ->
            VoiceInfo(voice.name, voice.locale.getDisplayLanguage(Locale("ru")).replaceFirstChar { it.uppercase() })
        }.sortedBy { it.name }
        state.update { it.copy(voices = voices) }
    }

    /** Chooses a voice for speech and keeps it in the settings. */
    fun selectVoice(voice: VoiceInfo) = saveSettings(state.value.settings.copy(selectedVoiceName = voice.name))

    /**
     * Shows page [pageIndex] of chapter [chapterIndex] in paged mode. Past a chapter's last page
     * the next chapter opens; before its first page, the previous chapter's last page.
     */
    fun applyPosition(chapterIndex: Int, pageIndex: Int) {
        val s = state.value
        val chapters = s.book?.chapters?.size ?: return
        val pages = s.chapterPages[chapterIndex]?.size ?: 1
        when {
            // With 12 pages, page index 12 opens the next chapter at page 0; on the last chapter
            // nothing moves.
            pageIndex >= pages -> if (chapterIndex + 1 < chapters) changeChapter(chapterIndex + 1, true)
            pageIndex < 0 -> if (chapterIndex > 0) {
                changeChapter(chapterIndex - 1, true)
                // Read after changeChapter; a previous chapter with 8 pages opens at page 7, and
                // an unpaginated one at page 0.
                val previous = state.value.chapterPages[chapterIndex - 1]?.size ?: 1
                state.update { it.copy(currentPageIndex = previous - 1) }
            }
            else -> state.update { it.copy(currentChapterIndex = chapterIndex, currentPageIndex = pageIndex) }
        }
        // Runs for every case, so a turn that went nowhere still saves the place.
        updateProgress()
        savePosition()
    }

    fun jumpToChapter(index: Int) {
        // The sheet closes before the chapter event.
        state.update { it.copy(showBookSheet = false) }
        onEvent(ChapterChanged(index, true))
        onEvent(ReaderEvent.ClearHighlight)
    }

    fun toggleUi() = state.update { it.copy(isUiHidden = !it.isUiHidden) }

    fun exitCaretMode() = state.update { it.copy(isCaretMode = false) }

    /** Caret mode: the next block tapped starts speech. */
    fun enterCaretMode() = state.update { it.copy(isCaretMode = true, showSettings = false) }

    /**
     * Speech stops before the unbind; runCatching swallows the error if the service was never
     * bound.
     */
    override fun onCleared() {
        ttsService?.stopSpeaking()
        runCatching { context.applicationContext.unbindService(ttsConnection) }
    }

    private fun changeChapter(index: Int, resetPosition: Boolean) {
        val chapters = state.value.book?.chapters ?: return
        // With no book or an index out of range the chapter stays as it is.
        if (index !in chapters.indices) return
        state.update {
            if (resetPosition) {
                it.copy(currentChapterIndex = index, currentPageIndex = 0, currentBlockIndex = 0, currentTextOffset = 0,
                    currentScrollPosition = 0, currentScrollOffset = 0)
            } else {
                // Without a reset, the block, scroll and text offsets stay as they were and only
                // the page goes back to 0.
                it.copy(currentChapterIndex = index, currentPageIndex = 0)
            }
        }
        // The items are empty when the chapter's blocks are not loaded yet; loadChapterLines
        // rebuilds them later.
        updateItems()
        updateProgress()
        savePosition()
    }

    /** The scroll-mode list: the current chapter's blocks with their text offsets. */
    private fun updateItems() {
        // Offsets add up block text lengths: lengths 100, 40 and 60 give offsets 0, 100 and 140.
        state.update { s ->
            val blocks = s.chapterBlocks[s.currentChapterIndex] ?: return@update s.copy(items = emptyList())
            var offset = 0
            val items = blocks.mapIndexed { i, block ->
                GlobalBlock(block, s.currentChapterIndex, i, offset).also { offset += block.text.length }
            }
            s.copy(items = items)
        }
    }

    private suspend fun paginate(chapterIndex: Int) {
        val m = measurer ?: return
        val d = density ?: return
        val s = state.value
        // A missing size or a chapter already in chapterPages stops pagination here.
        if (s.pageWidth <= 0 || s.pageHeight <= 0 || s.chapterPages.containsKey(chapterIndex)) return
        // paginateBlocksJob gets the measurer and density checked above, along with this state
        // snapshot.
        paginateBlocksJob(this, chapterIndex, s, m, d)
    }

    private fun repaginate() {
        if (measurer == null) return
        // Every chapter's pages are dropped, but only the current chapter and its neighbours are
        // laid out again now.
        state.update { it.copy(chapterPages = emptyMap()) }
        val index = state.value.currentChapterIndex
        viewModelScope.launch {
            paginate(index)
            prefetchChapter(index + 1)
            prefetchChapter(index - 1)
        }
    }

    private fun currentBlock(): ContentBlock? {
        val s = state.value
        // Scroll mode uses the block at the stored index; paged mode uses the first non-blank
        // block of the current page.
        return if (s.isVerticalMode) {
            s.chapterBlocks[s.currentChapterIndex]?.getOrNull(s.currentBlockIndex)
        } else {
            s.chapterPages[s.currentChapterIndex]?.getOrNull(s.currentPageIndex)?.blocks?.firstOrNull { it.text.isNotBlank() }
        }
    }

    /** The first block on screen: the list's first visible block, or the page's first block. */
    private fun currentBlockIndexOnScreen(): Int {
        val s = state.value
        if (s.isVerticalMode) return s.currentBlockIndex
        // No page yet gives block 0.
        val block = s.chapterPages[s.currentChapterIndex]?.getOrNull(s.currentPageIndex)?.blocks?.firstOrNull() ?: return 0
        // The page's first block is found in the chapter by order; no match gives -1, coerced to
        // 0.
        return s.chapterBlocks[s.currentChapterIndex]?.indexOfFirst { it.order == block.order }?.coerceAtLeast(0) ?: 0
    }

    private fun saveSettings(settings: ReaderSettings) {
        // The state changes right away; SettingsSaver writes the same object later.
        state.update { it.copy(settings = settings) }
        viewModelScope.launch { SettingsSaver(this@ReaderViewModel, settings)() }
    }

    private fun readingPosition(): ReadingPosition {
        val s = state.value
        // totalPages is 0 when the chapter is not paginated, and progress is stored as a fraction.
        return ReadingPosition(
            bookId = bookId, format = bookFormat, chapterIndex = s.currentChapterIndex, textOffset = s.currentTextOffset,
            scrollPosition = s.currentScrollPosition, scrollOffset = s.currentScrollOffset, pageIndex = s.currentPageIndex,
            totalPages = s.chapterPages[s.currentChapterIndex]?.size ?: 0, progress = s.progressPercent / 100f,
            timestamp = System.currentTimeMillis(),
        )
    }

    /** Saves the place once the restore is over, so the restored place is not overwritten first. */
    private fun savePosition() {
        val s = state.value
        // Nothing is saved without a book, before the restore has applied, or while a restore is
        // still running.
        if (s.book == null || !s.hasRestoredPosition || s.isRestoringPosition) return
        val position = readingPosition()
        viewModelScope.launch { repository.saveReadingPosition(position) }
    }
}
