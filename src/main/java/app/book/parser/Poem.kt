package app.book.parser

/**
 * Block type for verse, with optional title and author. hasContinuation is forwarded to ContentBlock.
 */
data class Poem(
    val lines: List<String>,
    val title: String?,
    val author: String?,
    override val hasContinuation: Boolean
) : ContentBlock(hasContinuation = hasContinuation) {
    override val text: String get() = lines.joinToString("\n")
}
