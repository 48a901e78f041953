package app.features.library

/** The key of a lazy list item: ctx applied to the item; kind only tells the lists apart. */
class LazyItemsLambda(
    private val kind: Int,
    private val list: List<*>,
    private val ctx: (Any?) -> Any?,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = ctx(list[index])!!
}
