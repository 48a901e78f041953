package app.book.parser

/**
 * hasContinuation is also passed up to the ContentBlock constructor.
 */
data class ParagraphBlock(
    override val text: String,
    override val hasContinuation: Boolean = false
) : ContentBlock(hasContinuation)
