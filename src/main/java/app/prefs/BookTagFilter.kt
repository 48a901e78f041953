package app.prefs

import com.alledor.app.core.models.LibraryBook

internal class BookTagFilter(
    private val tag: String,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Routing through a set drops duplicates while keeping order, so adding a tag the book
        // already has leaves its list unchanged.
        0 -> p1.let { it as LibraryBook }.let { book ->
            book.copy(collectionIds = book.collectionIds.plus(tag).toSet().toList())
        }
        // Removes every occurrence of the tag. An absent tag gives an equal list.
        else -> p1.let { it as LibraryBook }.let { book ->
            book.copy(collectionIds = book.collectionIds.filter { it != tag })
        }
    }
}
