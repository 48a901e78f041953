package app.reader

import com.alledor.app.core.models.Bookmark

/**
 * Everything the reader screen sends to [ReaderViewModel.onEvent]. Not sealed: Java records and
 * classes implement it too.
 */
interface ReaderEvent {
    object ClearHighlight : ReaderEvent
    object Resume : ReaderEvent
    object Pause : ReaderEvent
    object Stop : ReaderEvent

    /** The block being spoken, highlighted on screen. */
    data class Highlight(val chapter: Int, val block: Int) : ReaderEvent
}

/** Opens the book; the order is that of ReaderScreen's arguments. */
data class LoadBook(val filePath: String, val bookId: Int, val bookFormat: String) : ReaderEvent

/** Starts speech at a chapter and block, or at the current place when both are null. */
data class StartTts(val chapterIndex: Int?, val blockIndex: Int?) : ReaderEvent

data class RemoveBookmark(val bookmark: Bookmark) : ReaderEvent

data class GoToBookmark(val bookmark: Bookmark) : ReaderEvent

object OpenBookmarks : ReaderEvent
object CloseSheet : ReaderEvent
object SettingsRequested : ReaderEvent
object ToggleFullscreen : ReaderEvent
object NextPage : ReaderEvent
object PreviousPage : ReaderEvent
object ShowBookSheet : ReaderEvent
object ToggleBookmark : ReaderEvent
/** Switches the settings sheet between reading settings and the speech panel. */
object ToggleTtsSettings : ReaderEvent
object BackPressed : ReaderEvent
object ShowFontPicker : ReaderEvent
