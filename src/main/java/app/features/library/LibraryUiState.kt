/*
 * Holds all state for the library screen; the favourite and recently-read lists are derived from
 * allBooks on every read rather than stored.
 */
package app.features.library

import app.reader.model.LibraryTab
import com.alledor.app.core.models.BookCollection
import com.alledor.app.core.models.LibraryBook

data class LibraryUiState(
    val allBooks: List<LibraryBook>,
    val collections: List<BookCollection>,
    val currentTab: LibraryTab,
    val selectedCollectionId: String?,
    val isCreateCollectionDialogOpen: Boolean,
    val isRenameCollectionDialogOpen: Boolean,
    val renameCollectionId: String?,
    val isMoveBookDialogOpen: Boolean,
    val moveBookId: Int?,
    val moveBookFormat: String?,
    val isDeleteBookDialogOpen: Boolean,
    val deleteBookId: Int?,
    val deleteBookFormat: String?
) {
    val favoriteBooks: List<LibraryBook> get() = allBooks.filter { it.isFavorite }

    /**
     * A lastReadDate of 0 or less counts as never read and is dropped. For example, dates 5, 0 and
     * 9 give 9 then 5. Because the sort is stable, equal dates keep their allBooks order.
     */
    val recentlyReadBooks: List<LibraryBook>
        get() =
            allBooks
                .filter { it.lastReadDate > 0 }
                .sortedWith(compareByDescending { it.lastReadDate })
}
