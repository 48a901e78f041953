package app.book.parser

/**
 * One page of a chapter in paged mode. [offset] is the order of the page's first block and
 * [endIndex] the order at which the next page starts (the same block again when the last piece
 * here has a continuation). `PageChunk(chapterIndex)` is an empty page.
 */
data class PageChunk(
    val chapterIndex: Int,
    @JvmField val blocks: List<ContentBlock> = emptyList(),
    val pageIndex: Int = 0,
    @JvmField val offset: Int = 0,
    val endIndex: Int = 0,
)

object PageChunkFactory {
    fun create(blocks: List<ContentBlock>, chapterIndex: Int, pageIndex: Int, startOrder: Int): PageChunk {
        val last = blocks.lastOrNull()
        val endIndex = when {
            last == null -> startOrder
            last.hasContinuation -> last.order
            else -> last.order + 1
        }
        return PageChunk(chapterIndex, blocks.toList(), pageIndex, startOrder, endIndex)
    }
}
