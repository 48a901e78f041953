package app.reader

import app.book.parser.PageChunk

/**
 * A page chunk tagged with its chapter and its index within it.
 */
data class GlobalPage(
    val page: PageChunk,
    val chapterIndex: Int,
    val pageIndexInChapter: Int,
)
