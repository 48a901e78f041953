/*
 * Holds a heading's text together with its numeric level as a content block.
 */
package app.book.parser

data class Heading(
    override val text: String,
    val level: Int
) : ContentBlock()
