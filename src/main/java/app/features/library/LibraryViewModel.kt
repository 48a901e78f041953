/*
 * Holds the library screen's state in one StateFlow and turns tab picks, dialog events and row
 * actions into state changes or store writes. Dialog flags and their target ids change in uiState
 * right away. Book and collection changes are launched in viewModelScope against AppDatabase and
 * are not copied into uiState here.
 */
package app.features.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.book.parser.BookParser
import app.prefs.AppDatabase
import app.reader.model.LibraryTab
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Receives the library screen's actions. */
interface LibraryActionSink {
    /**
     * The single entry point for library actions; the view model takes any object and handles only
     * the types it knows.
     */
    fun add(action: Any)
}

/** Library view model: the store's books and collections, the tab, the open dialogs. */
class LibraryViewModel(
    @JvmField val database: AppDatabase,
    @JvmField val parser: BookParser,
) : ViewModel(), LibraryActionSink {
    /**
     * Starts with no books or collections, on the ALL tab, with every other field false or null
     * until loadLibrary fills it.
     */
    @JvmField
    val uiState = MutableStateFlow(
        LibraryUiState(emptyList(), emptyList(), LibraryTab.ALL, null, false, false, null, false, null, null, false, null, null),
    )

    init {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch { loadLibrary() }
    }

    fun onAction(action: TabSelected) {
        uiState.update { it.copy(currentTab = action.tab) }
    }

    /** CloseDialogsEvent closes the open dialogs; OpenCreateCollectionEvent opens the create-collection dialog. */
    fun onEvent(event: Any) {
        // Any other event object matches no branch and changes nothing.
        when (event) {
            // Clears the rename and delete targets together with the flags, so a later dialog
            // never picks up an old collection id or book.
            CloseDialogsEvent -> uiState.update {
                it.copy(
                    isCreateCollectionDialogOpen = false,
                    isRenameCollectionDialogOpen = false,
                    renameCollectionId = null,
                    isDeleteBookDialogOpen = false,
                    deleteBookId = null,
                    deleteBookFormat = null,
                )
            }
            OpenCreateCollectionEvent -> uiState.update { it.copy(isCreateCollectionDialogOpen = true) }
        }
    }

    override fun add(action: Any) {
        // Action types not listed here are ignored.
        when (action) {
            is CreateCollectionAction -> {
                // The dialog closes at once; the new collection is written later by the launched
                // coroutine.
                uiState.update { it.copy(isCreateCollectionDialogOpen = false) }
                viewModelScope.launch { database.addCollection(action.name) }
            }
            is SelectCollectionAction -> uiState.update { it.copy(selectedCollectionId = action.collectionId) }
            is RenameCollectionClicked -> uiState.update {
                it.copy(isRenameCollectionDialogOpen = true, renameCollectionId = action.collectionId)
            }
            is RenameCollectionAction -> {
                // The id must be read before CloseDialogsEvent sets renameCollectionId to null, or
                // the rename would always be skipped.
                val id = uiState.value.renameCollectionId
                onEvent(CloseDialogsEvent)
                // With no stored id (the dialog was never opened from a row), nothing is renamed.
                if (id != null) viewModelScope.launch { database.renameCollection(id, action.name) }
            }
            is DeleteCollectionAction -> {
                // Deleting the selected collection also clears the selection, so uiState never
                // selects a collection that is gone.
                uiState.update {
                    if (it.selectedCollectionId == action.collectionId) it.copy(selectedCollectionId = null) else it
                }
                viewModelScope.launch { database.removeCollection(action.collectionId) }
            }
            is BookRowAction -> when (action.kind) {
                // Kind 0 only opens the delete dialog and remembers which book and format it is
                // for. RemoveBookBlock calls confirmRemoveBook on confirm.
                0 -> uiState.update {
                    it.copy(isDeleteBookDialogOpen = true, deleteBookId = action.bookId, deleteBookFormat = action.format)
                }
                // Kind 1 toggles the favorite flag; any other kind, for example 2, marks the book
                // as opened.
                1 -> viewModelScope.launch { database.toggleFavorite(action.bookId, action.format) }
                else -> viewModelScope.launch { database.markOpened(action.bookId, action.format) }
            }
            is CollectionMembershipAction -> viewModelScope.launch {
                // The add flag picks the edit: true adds the collection id to the book, false
                // removes it.
                if (action.add) {
                    database.addToCollection(action.bookId, action.format, action.collectionId)
                } else {
                    database.removeFromCollection(action.bookId, action.format, action.collectionId)
                }
            }
        }
    }
}

/** Makes the library view model from the store and the book parser. */
class LibraryViewModelFactory(
    private val database: AppDatabase,
    private val parser: BookParser,
) : ViewModelProvider.Factory {
    /**
     * Always builds a LibraryViewModel from the held store and parser, whatever modelClass is
     * asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LibraryViewModel(database, parser) as T
}
