/*
 * An image content block located by src, with alt text; text is always empty.
 */
package app.book.parser

data class ImageBlock(
    val src: String,
    val alt: String
) : ContentBlock() {
    override val text: String get() = ""
}
