package app.book.parser

/**
 * Block type for a quotation with optional author. isSplit is forwarded to ContentBlock.
 */
data class Quote(
    val text: String,
    val author: String?,
    override val isSplit: Boolean
) : ContentBlock(isSplit = isSplit)
