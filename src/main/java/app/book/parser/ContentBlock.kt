package app.book.parser

/**
 * One piece of a chapter as the reader draws, paginates and speaks it. [text] is the block's plain
 * text ("" for images and spacers). [hasContinuation] marks a piece whose text goes on in the next
 * piece, as when a block is split across pages. [order] is the block's index in its chapter; the
 * pieces of a split block share it.
 */
abstract class ContentBlock(open val hasContinuation: Boolean = false) {
    abstract val text: String
    var order: Int = 0
}
