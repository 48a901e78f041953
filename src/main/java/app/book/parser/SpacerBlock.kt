package app.book.parser

/** Empty vertical space of [height] dp (an FB2 empty-line, an HTML hr). */
data class SpacerBlock(val height: Int) : ContentBlock() {
    override val text: String get() = ""
}
