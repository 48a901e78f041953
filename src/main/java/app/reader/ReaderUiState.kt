package app.reader

import app.book.parser.ContentBlock
import app.book.parser.PageChunk
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.ParsedBook
import com.alledor.app.core.models.ReaderSettings

/**
 * The reader screen's state. Java code reads the properties as fields. Chapter, page and block
 * indexes, offsets and progress each have one name here (currentChapterIndex, currentPageIndex,
 * currentBlockIndex, currentScrollOffset, progressPercent).
 */
data class ReaderUiState(
    @JvmField val book: ParsedBook? = null,
    @JvmField val isLoading: Boolean = true,
    @JvmField val errorMessage: String? = null,
    @JvmField val settings: ReaderSettings = ReaderSettings(),
    @JvmField val bookmarks: List<Bookmark> = emptyList(),
    /** Pages of each paginated chapter (paged mode). */
    @JvmField val chapterPages: Map<Int, List<PageChunk>> = emptyMap(),
    /** Blocks of each loaded chapter. */
    @JvmField val chapterBlocks: Map<Int, List<ContentBlock>> = emptyMap(),
    /** The blocks shown in scroll mode: the current chapter's. */
    @JvmField val items: List<GlobalBlock> = emptyList(),
    @JvmField val currentChapterIndex: Int = 0,
    @JvmField val currentPageIndex: Int = 0,
    @JvmField val currentBlockIndex: Int = 0,
    @JvmField val currentTextOffset: Int = 0,
    @JvmField val currentScrollPosition: Int = 0,
    @JvmField val currentScrollOffset: Int = 0,
    /** Reading progress through the whole book, 0 to 100. */
    @JvmField val progressPercent: Int = 0,
    @JvmField val pageWidth: Int = 0,
    @JvmField val pageHeight: Int = 0,
    @JvmField val isVerticalMode: Boolean = true,
    @JvmField val isUiHidden: Boolean = false,
    @JvmField val isCaretMode: Boolean = false,
    @JvmField val isSpeaking: Boolean = false,
    @JvmField val isPaused: Boolean = false,
    @JvmField val highlight: ReaderEvent.Highlight? = null,
    @JvmField val voices: List<VoiceInfo> = emptyList(),
    @JvmField val showSettings: Boolean = false,
    @JvmField val showTtsSettings: Boolean = false,
    @JvmField val showBookSheet: Boolean = false,
    /** The book sheet's tab: 0 chapters, 1 bookmarks. */
    @JvmField val bookSheetTab: Int = 0,
    @JvmField val hasRestoredPosition: Boolean = false,
    @JvmField val restoreTimestamp: Long = 0L,
    @JvmField val isRestoringPosition: Boolean = false,
    @JvmField val isRestoreScrollPending: Boolean = false,
    @JvmField val initialRestoreComplete: Boolean = false,
) {
    /** For Java collectors, which cannot name copy's defaults. */
    fun withSettings(settings: ReaderSettings) = copy(settings = settings)

    fun withBookmarks(bookmarks: List<Bookmark>) = copy(bookmarks = bookmarks)
}
