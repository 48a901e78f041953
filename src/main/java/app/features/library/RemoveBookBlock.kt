package app.features.library

import kotlinx.coroutines.CoroutineScope

/** Confirm of the delete-book dialog: removes the book (id, format) from the library. */
class RemoveBookBlock(
    private val viewModel: LibraryViewModel,
    private val bookId: Int,
    private val format: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.confirmRemoveBook(bookId, format)
    }
}
