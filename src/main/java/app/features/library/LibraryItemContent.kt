/*
 * Supplies the content drawn at each index of the library's lazy lists, in book mode (kind 0) or
 * collection mode (kind 1). Both modes store their inputs in the same untyped fields, and invoke
 * casts them back according to kind, so constructor argument order and those casts must stay
 * aligned. Book rows pass a LibraryBookItem the book and five remembered handlers. Collection rows
 * draw their own Row with a filter highlight, a book count and a dropdown menu whose open flag is
 * per-item remembered state.
 */
package app.features.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alledor.app.core.models.BookCollection
import com.alledor.app.core.models.LibraryBook

// Item content for the library's lazy lists.
// kind=0: book rows; kind=1: collection rows with a rename/delete menu.
class LibraryItemContent private constructor(
    private val items:      List<*>,
    private val selection:  Any?,
    private val books:      Any?,
    private val onRename:   Function<*>,
    private val onDelete:   Function<*>,
    private val onItemClick: Function1<*, *>,
    private val kind:       Int,
) {
    /**
     * Book mode stores its callbacks in fields named for collection mode. onOpenBook goes into
     * selection, onDeleteBook into books, onToggleFavorite into onRename, onOpened into onDelete
     * and onShowOptions into onItemClick. The casts in the kind 0 branch of invoke read them back
     * in this exact order, so reordering either side breaks them.
     */
    constructor(
        books: List<LibraryBook>,
        onOpenBook: Function3<*, *, *, *>,
        onDeleteBook: Function2<*, *, *>,
        onToggleFavorite: Function2<*, *, *>,
        onOpened: Function2<*, *, *>,
        onShowOptions: Function1<*, *>,
    ) : this(books, onOpenBook, onDeleteBook, onToggleFavorite, onOpened, onShowOptions, kind = 0)

    /**
     * Collection mode keeps most arguments in same-named fields, except two: the filter id is
     * stored in selection and onSelect in onItemClick. The else branch of invoke reads them back
     * from there.
     */
    constructor(
        collections: List<BookCollection>,
        onSelect: (String?) -> Unit,
        filterCollectionId: String?,
        books: List<LibraryBook>,
        onRename: (BookCollection) -> Unit,
        onDelete: (BookCollection) -> Unit,
    ) : this(collections, filterCollectionId, books, onRename, onDelete, onSelect, kind = 1)

    /**
     * Called with each lazy item's index, which must be below the size of the items list, or the
     * list lookup throws.
     */
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // Only 0 or 1 can reach here because the primary constructor is private, and any value
        // other than 0 takes the collection branch.
        when (kind) {
            0 -> {
                // The list cast is unchecked because of erasure, so a list with the wrong element
                // type would fail only when an element is read.
                @Suppress("UNCHECKED_CAST")
                val bookList = items as List<LibraryBook>
                // In book mode the shared fields hold the row's callbacks.
                val openBook = selection as Function3<*, *, *, *>
                // The star-projected casts are checked against arity: openBook must be a Function3
                // and the next three must be Function2, so a swapped field fails with
                // ClassCastException.
                val deleteBook = books as Function2<*, *, *>
                val toggleFavorite = onRename as Function2<*, *, *>
                val markOpened = onDelete as Function2<*, *, *>

                val book = bookList[index]
                // Handlers are passed in this order: open (LibraryItemAction tag 0), then delete,
                // favorite toggle and opened (BookItemAction tags 0, 1 and 2), then options
                // (LibraryItemAction tag 1). Each is remembered with its callback and the book as
                // keys.
                LibraryBookItem(
                    book,
                    remember(openBook, book) { LibraryItemAction(0, openBook, book) },
                    remember(deleteBook, book) { BookItemAction(deleteBook, book, 0) },
                    remember(toggleFavorite, book) { BookItemAction(toggleFavorite, book, 1) },
                    remember(markOpened, book) { BookItemAction(markOpened, book, 2) },
                    remember(onItemClick, book) { LibraryItemAction(1, onItemClick, book) },
                )
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val collectionList = items as List<BookCollection>
                // The active filter id, compared with each row's id to pick the highlight colors.
                val filterId = selection as String?
                @Suppress("UNCHECKED_CAST")
                val bookList = books as List<LibraryBook>
                @Suppress("UNCHECKED_CAST")
                val rename = onRename as (BookCollection) -> Unit
                @Suppress("UNCHECKED_CAST")
                val delete = onDelete as (BookCollection) -> Unit

                val collection = collectionList[index]
                // Remembered without keys and starting false, so each item slot keeps its own open
                // flag while it stays composed. The button, the dropdown and the menu entries all
                // share it.
                val menuExpanded = remember { mutableStateOf(false) }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(
                            onClick = remember(onItemClick, collection) {
                                // Tag 2 marks a collection click; in this mode onItemClick holds
                                // onSelect, not a book callback.
                                LibraryItemAction(2, onItemClick, collection)
                            },
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A selected row, where filterId equals collection.id, tints both icon and
                    // name with primary; otherwise the icon uses onSurfaceVariant and the name
                    // uses onSurface.
                    Icon(
                        imageVector = Icons.Default.Folder,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (filterId == collection.id) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(10.dp))
                    // weight(1f) takes the row's leftover width, which pushes the count and the
                    // menu button to the end.
                    Text(
                        text = collection.name,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (filterId == collection.id) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        modifier = Modifier.weight(1f),
                    )
                    // Number of books that belong to this collection.
                    Text(
                        text = bookList.count { collection.id in it.collectionIds }.toString(),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Box(contentAlignment = Alignment.TopStart) {
                        // Both visibility handlers are remembered without keys, so each keeps one
                        // instance bound to this item's menuExpanded. They differ only by tag: 0
                        // for the button and 1 for dismissal.
                        IconButton(
                            onClick = remember { MenuVisibilityAction(menuExpanded, 0) },
                            modifier = Modifier.size(28.dp),
                            content = composableSlot(ComposeLambdas.collectionMenuIcon),
                        )
                        // Reading menuExpanded.value here means any write to it recomposes the
                        // item and shows or hides the menu.
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = remember { MenuVisibilityAction(menuExpanded, 1) },
                        ) {
                            // A new CollectionMenuContent is built on each recomposition and
                            // invoked with the menu's ColumnScope.
                            CollectionMenuContent(rename, collection, delete, menuExpanded)(this)
                        }
                    }
                }
            }
        }
    }
}
