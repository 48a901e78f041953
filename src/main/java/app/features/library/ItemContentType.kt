package app.features.library

/** The content type of a lazy list item: none; kind only tells the lists apart. */
class ItemContentType(
    private val items: List<*>,
    private val kind: Int,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
