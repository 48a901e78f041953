/*
 * Ties a page chunk to its chapter and its page index within that chapter.
 */
package app.reader

import app.book.parser.PageChunk

data class GlobalPage(
    @JvmField val page: PageChunk,
    @JvmField val chapterIndex: Int,
    @JvmField val pageIndexInChapter: Int,
)
