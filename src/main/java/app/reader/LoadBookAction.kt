/*
 * Opens a book by parsing the file at bookPath, then stores it in the view model state and
 * restores the saved reading position or starts at chapter 0. isLoading is set before parsing and
 * cleared on success, on a null parse result, or on any exception, which also puts its message
 * into errorMessage. Chapter-index observation is launched as a separate coroutine in
 * viewModelScope rather than awaited.
 */
package app.reader

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoadBookAction(
    private val bookId: Int,
    private val viewModel: ReaderViewModel,
    private val bookFormat: String,
    private val bookPath: String
) {
    suspend operator fun invoke() {
        viewModel.state.update { it.copy(isLoading = true, errorMessage = null) }
        try {
            val book = viewModel.bookParser.parseBook(bookPath, bookFormat)
            if (book == null) { Log.e("ReaderNav", "loadBook: bookParser returned NULL"); viewModel.state.update { it.copy(isLoading = false, errorMessage = "Ошибка при открытии книги") }; return }

            viewModel.state.update { it.copy(book = book, isLoading = false) }
            viewModel.viewModelScope.launch { viewModel.observeChapterIndex(bookId) }

            // A saved position pointing past the last chapter is ignored and reading starts from the beginning
            val position = viewModel.repository.getPosition(bookId, bookFormat)
            // Negative indices also fall back. With 10 chapters, index 9 is restored, but 10 or -1
            // starts at chapter 0.
            if (position != null && position.chapterIndex >= 0 && position.chapterIndex < book.chapters.size) {
                val chapterIndex = position.chapterIndex
                viewModel.state.update {
                    it.copy(
                        currentChapterIndex = chapterIndex,
                        currentTextOffset = position.textOffset, currentScrollPosition = position.scrollPosition,
                        currentScrollOffset = position.scrollOffset, currentPageIndex = position.pageIndex,
                        hasRestoredPosition = true, restoreTimestamp = System.currentTimeMillis()
                    )
                }
                // Neighbours are prefetched after the current chapter loads, so restoring chapter
                // 0 also passes -1 to prefetchChapter.
                viewModel.loadChapterLines(chapterIndex)
                viewModel.prefetchChapter(position.chapterIndex + 1)
                viewModel.prefetchChapter(position.chapterIndex - 1)
            } else { viewModel.state.update { it.copy(currentChapterIndex = 0, hasRestoredPosition = true) }; viewModel.loadChapterLines(0); viewModel.prefetchChapter(1) }
            // Progress is recomputed on both branches once the chapter index is settled.
            viewModel.updateProgress()
        } catch (e: Exception) { viewModel.state.update { it.copy(isLoading = false, errorMessage = e.message) } }
    }
}
