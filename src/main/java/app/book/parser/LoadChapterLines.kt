package app.book.parser

import app.reader.ReaderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The blocks of the reader's current book's chapter [chapterIndex] (see [BookParser.loadChapterLines]),
 * read off the main thread.
 */
suspend fun loadChapterLines(viewModel: ReaderViewModel, chapterIndex: Int): List<ContentBlock> {
    val book = viewModel.state.value.book ?: return emptyList()
    return withContext(Dispatchers.IO) { viewModel.bookParser.loadChapterLines(book, chapterIndex) }
}
