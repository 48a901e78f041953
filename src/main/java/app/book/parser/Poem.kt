package app.book.parser

/**
 * Block type for verse, with optional title and author. isSplit is forwarded to ContentBlock.
 */
data class Poem(
    val lines: List<String>,
    val title: String?,
    val author: String?,
    override val isSplit: Boolean
) : ContentBlock(isSplit = isSplit)
