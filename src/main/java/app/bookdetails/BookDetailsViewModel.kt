package app.bookdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.belnevo.BookInfoFetcher
import app.prefs.AppDatabase
import app.prefs.LibraryFlowCollector
import app.reader.model.BookFormat
import app.reader.model.BookInfoResult
import app.reader.model.ErrorState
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
sealed interface BookmarksEvent {
    data object Refresh : BookmarksEvent
    data class FormatSelected(val format: BookFormat) : BookmarksEvent
    data class Select(val bookmark: Bookmark) : BookmarksEvent
}

/** Actions of the book details screen; DEFAULT closes the folder error dialog. */
sealed class BookDetailsAction {
    private data object Default : BookDetailsAction()

    companion object {
        @JvmField
        val DEFAULT: BookDetailsAction = Default
    }
}

/** Opens the book at a bookmark in the given format. */
data class BookmarkPayload(val bookmark: Bookmark, val format: String) : BookDetailsAction()

/** View model of the book details screen: book info, downloads per format and bookmarks. */
class BookDetailsViewModel(
    val bookmarkRepository: BookmarkRepository,
    val repo: BookRepository,
    val keys: AppDatabase,
) : ViewModel() {
    val _uiState = MutableStateFlow(BookDetailsState(LoadingState, emptyMap(), emptyList(), false))
    val uiState: MutableStateFlow<BookDetailsState> get() = _uiState

    /** Loads the book page; a failed load falls back to the metadata the caller already has. */
    suspend fun load(bookId: Int, metadata: Book?) {
        _uiState.update { it.copy(uiState = LoadingState) }
        val info = BookInfoFetcher(repo.api, bookId).fetch()
            ?: metadata?.let { BookInfo(it.id, it.title, it.author, "", it.coverUrl, emptyList()) }
        _uiState.update {
            it.copy(uiState = if (info != null) BookInfoResult(info) else ErrorState("Не удалось загрузить книгу"))
        }
        viewModelScope.launch { observeBookPagesAction(bookId) }
        viewModelScope.launch { observeBookStateAction(bookId) }
        viewModelScope.launch { keys.libraryBooksFlow.collect(LibraryFlowCollector(this@BookDetailsViewModel, bookId, 2)) }
    }

    fun updateDownload(fmt: BookFormat, p: DownloadProgress) {
        _uiState.update { it.copy(downloads = it.downloads + (fmt to p)) }
    }

    fun onAction(action: BookDetailsAction) {
        when (action) {
            is BookmarkPayload -> viewModelScope.launch { saveReadingPositionAction(action.format, action.bookmark) }
            else -> _uiState.update { it.copy(showFolderErrorDialog = false) }
        }
    }

    fun onEvent(event: BookmarksEvent) {
        when (event) {
            BookmarksEvent.Refresh -> _uiState.update { it.copy(showFolderErrorDialog = false) }
            is BookmarksEvent.FormatSelected -> {
                val result = _uiState.value.uiState
                if (result is BookInfoResult) {
                    viewModelScope.launch { bookDownloadAction(event.format, result.bookInfo) }
                }
            }
            is BookmarksEvent.Select -> viewModelScope.launch { keys.removeBookmark(event.bookmark) }
        }
    }

    companion object {
        @JvmStatic
        fun updateDownloadProgress(vm: BookDetailsViewModel, fmt: BookFormat, p: DownloadProgress) = vm.updateDownload(fmt, p)
    }
}
