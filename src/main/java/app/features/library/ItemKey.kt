package app.features.library

/** The key of a lazy list item: keyOf applied to the item; kind only tells the lists apart. */
class ItemKey(
    private val kind: Int,
    private val list: List<*>,
    private val keyOf: (Any?) -> Any?,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(list[index])!!
}
