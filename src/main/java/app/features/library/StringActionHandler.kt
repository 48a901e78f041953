package app.features.library

/**
 * Forwards a string callback to the sink as an action chosen by kind. Any kind above 2 deletes the
 * collection.
 */
class StringActionHandler(
    @JvmField val target: ItemSink,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> target.add(CreateCollectionAction(value as String))
            // Only kind 1 accepts null; the other kinds throw on a null value.
            1 -> target.add(SelectCollectionAction(value as String?))
            2 -> target.add(RenameCollectionClicked(value as String))
            else -> target.add(DeleteCollectionAction(value as String))
        }
    }
}
