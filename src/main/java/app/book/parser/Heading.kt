package app.book.parser

/**
 * level is stored as given; no range is enforced here.
 */
data class Heading(
    val text: String,
    val level: Int
) : ContentBlock()
