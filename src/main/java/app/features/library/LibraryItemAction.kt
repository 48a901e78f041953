package app.features.library

import com.alledor.app.core.models.BookCollection
import com.alledor.app.core.models.LibraryBook

/**
 * Row click of the library lists: 0 opens the book (id, format, file path), 1 hands the book to
 * the callback, 2 selects the collection by id.
 */
class LibraryItemAction(
    private val kind: Int,
    private val callback: Function<*>,
    private val item: Any,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (item as LibraryBook).let { (callback as (Int, String, String) -> Unit)(it.id, it.format, it.filePath) }
            1 -> (callback as (LibraryBook) -> Unit)(item as LibraryBook)
            else -> (callback as (String?) -> Unit)((item as BookCollection).id)
        }
    }
}
