package app.book.parser

/**
 * src and alt are kept as raw strings, unresolved here.
 */
data class Image(
    val src: String,
    val alt: String
) : ContentBlock()
