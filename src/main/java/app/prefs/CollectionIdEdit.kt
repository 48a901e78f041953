package app.prefs

import com.alledor.app.core.models.LibraryBook

internal class CollectionIdEdit(
    private val collectionId: String,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Routing through a set drops duplicates while keeping order, so adding a collection id the
        // book already has leaves its list unchanged.
        0 -> (p1 as LibraryBook).let { book ->
            book.copy(collectionIds = book.collectionIds.plus(collectionId).toSet().toList())
        }
        // Removes every occurrence of the collection id. An absent id gives an equal list.
        else -> (p1 as LibraryBook).let { book ->
            book.copy(collectionIds = book.collectionIds.filter { it != collectionId })
        }
    }
}
