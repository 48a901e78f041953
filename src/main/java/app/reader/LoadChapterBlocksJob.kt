package app.reader

import app.book.parser.loadChapterLines

/**
 * Загружает блоки главы.
 *
 * @param chapterIndex Индекс загружаемой главы
 */
internal suspend fun loadChapterBlocksJob(viewModel: ReaderViewModel, chapterIndex: Int) {
    // Loads the chapter's blocks only, without paginating them.
    loadChapterLines(viewModel, chapterIndex)
}
