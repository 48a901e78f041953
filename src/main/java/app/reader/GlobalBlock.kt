package app.reader

import app.book.parser.ContentBlock

/**
 * A content block tagged with its chapter, its block position and offset there.
 */
data class GlobalBlock(
    val block: ContentBlock,
    val chapterIndex: Int,
    val blockIndexInChapter: Int,
    val offsetInChapter: Int,
)
