package app.book.parser

/**
 * isSplit is also passed up to the ContentBlock constructor.
 */
data class Paragraph(
    val text: String,
    val isSplit: Boolean = false
) : ContentBlock(isSplit)
