package app.features.library

/**
 * Forwards a collection's name or id to the sink as the action chosen by kind: 0 creates, 1
 * selects, 2 opens the rename dialog. Any kind above 2 deletes the collection.
 */
class CollectionActionCallback(
    @JvmField val target: LibraryActionSink,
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
