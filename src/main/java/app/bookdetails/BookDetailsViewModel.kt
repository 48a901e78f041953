/*
 * Screen state for book details lives in one MutableStateFlow of BookDetailsState, which the UI
 * collects. load first shows loading, then fetches the book info, falling back to the caller's
 * metadata or an error. After that it starts three long-running collectors in viewModelScope.
 * Events and actions either change a single flag in the state or launch a suspend action.
 * updateDownload keeps one progress value per format. A FormatSelected event does nothing until
 * load has stored a BookInfoResult.
 */
package app.bookdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.belnevo.BookInfoFetcher
import app.prefs.AppDatabase
import app.prefs.LibraryFlowCollector
import app.reader.model.BookFormat
import app.reader.model.BookInfoResult
import app.reader.model.BookInfoError
import app.reader.model.LoadingState
import com.alledor.app.core.models.Book
import com.alledor.app.core.models.BookInfo
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.DownloadProgress
import continuations.BookRepository
import continuations.BookmarkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Events of the book details screen. */
sealed interface BookDetailsEvent {
    data object DismissFolderError : BookDetailsEvent
    data class FormatSelected(val format: BookFormat) : BookDetailsEvent
    data class DeleteBookmark(val bookmark: Bookmark) : BookDetailsEvent
}

/** Actions of the book details screen; DISMISS_FOLDER_ERROR closes the folder error dialog. */
sealed class BookDetailsAction {
    /**
     * The object is private, so outside code can reach it only through DISMISS_FOLDER_ERROR, which
     * Java reads as a static field.
     */
    private data object DismissFolderError : BookDetailsAction()

    companion object {
        @JvmField
        val DISMISS_FOLDER_ERROR: BookDetailsAction = DismissFolderError
    }
}

/** Opens the book at a bookmark in the given format. */
data class OpenAtBookmark(val bookmark: Bookmark, val format: String) : BookDetailsAction()

/** View model of the book details screen: book info, downloads per format and bookmarks. */
class BookDetailsViewModel(
    val bookmarkRepository: BookmarkRepository,
    val bookRepository: BookRepository,
    val database: AppDatabase,
) : ViewModel() {
    /**
     * The state starts as loading, with no downloads, an empty list and the folder error dialog
     * closed.
     */
    val _uiState = MutableStateFlow(BookDetailsState(LoadingState, emptyMap(), emptyList(), false))
    /**
     * The getter returns the very same flow object as _uiState.
     */
    val uiState: MutableStateFlow<BookDetailsState> get() = _uiState

    /** Loads the book page; a failed load falls back to the metadata the caller already has. */
    suspend fun load(bookId: Int, metadata: Book?) {
        // Resetting to LoadingState first means a repeated load shows the loading state again
        // instead of the old result.
        _uiState.update { it.copy(result = LoadingState) }
        // A null fetch falls back to metadata, which becomes a BookInfo with an empty string field
        // and no genres. If metadata is also null, the result is BookInfoError.
        val info = BookInfoFetcher(bookRepository.api, bookId).fetch()
            ?: metadata?.let { BookInfo(it.id, it.title, it.author, "", it.coverUrl, emptyList()) }
        _uiState.update {
            it.copy(result = if (info != null) BookInfoResult(info) else BookInfoError("Не удалось загрузить книгу"))
        }
        // These three coroutines start only after the result is set. They run until viewModelScope
        // is cancelled, and each call to load starts a new set.
        viewModelScope.launch { observeBookmarksAction(bookId) }
        viewModelScope.launch { observeBookStateAction(bookId) }
        viewModelScope.launch { database.libraryBooksFlow.collect(LibraryFlowCollector(this@BookDetailsViewModel, bookId, 2)) }
    }

    fun updateDownload(fmt: BookFormat, progress: DownloadProgress) {
        // Adding a pair to a map replaces any entry that has the same key. So if a format already
        // has progress, only the newest value is kept and the map never holds two entries for one
        // format.
        _uiState.update { it.copy(downloads = it.downloads + (fmt to progress)) }
    }

    fun onAction(action: BookDetailsAction) {
        // Every action other than OpenAtBookmark, including DISMISS_FOLDER_ERROR, takes the else
        // branch and closes the dialog.
        when (action) {
            is OpenAtBookmark -> viewModelScope.launch { saveReadingPositionAction(action.format, action.bookmark) }
            else -> _uiState.update { it.copy(showFolderErrorDialog = false) }
        }
    }

    fun onEvent(event: BookDetailsEvent) {
        when (event) {
            BookDetailsEvent.DismissFolderError -> _uiState.update { it.copy(showFolderErrorDialog = false) }
            is BookDetailsEvent.FormatSelected -> {
                // If the result is still loading or is an error, the selection is dropped and no
                // download starts.
                val result = _uiState.value.result
                if (result is BookInfoResult) {
                    viewModelScope.launch { bookDownloadAction(event.format, result.bookInfo) }
                }
            }
            is BookDetailsEvent.DeleteBookmark -> viewModelScope.launch { database.removeBookmark(event.bookmark) }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java call this as a static method, without going through the Companion
         * instance.
         */
        @JvmStatic
        fun updateDownloadProgress(viewModel: BookDetailsViewModel, fmt: BookFormat, progress: DownloadProgress) = viewModel.updateDownload(fmt, progress)
    }
}
