package app.book.parser

/**
 * Block type for a quotation with optional author. hasContinuation is forwarded to ContentBlock.
 */
data class Quote(
    override val text: String,
    val author: String?,
    override val hasContinuation: Boolean
) : ContentBlock(hasContinuation = hasContinuation)
