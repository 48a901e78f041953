package app.features.library

import com.alledor.app.core.models.LibraryBook

/** Calls a book row's (id, format) callback; kind only tells the three row actions apart. */
class BookItemAction(
    private val callback: Function2<*, *, *>,
    private val book: LibraryBook,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (callback as (Int, String) -> Unit)(book.id, book.format)
    }
}
