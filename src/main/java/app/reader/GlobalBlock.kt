/*
 * Locates one content block in the book by chapter, position within the chapter and offset.
 */
package app.reader

import app.book.parser.ContentBlock

data class GlobalBlock(
    @JvmField val block: ContentBlock,
    @JvmField val chapterIndex: Int,
    @JvmField val blockIndexInChapter: Int,
    @JvmField val offsetInChapter: Int,
)
