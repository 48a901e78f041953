/*
 * Adds rows to a LazyColumn from seven untyped slots whose meaning depends on variant: library
 * books (0), collections (1), bookmarks (2) or reader content (any other value). The constructors
 * only store values. invoke receives the LazyListScope, casts the slots to the types its variant
 * needs and hands each row index to a per-row renderer. A slot of the wrong type fails only when
 * its cast runs.
 */
package app.features.library

import app.prefs.BookLambdas
import app.semaphore.BookEndFooter
import app.reader.BookmarksListItem
import app.reader.ReaderListKeys
import app.reader.ReaderColors
import app.reader.ReaderContentRenderer
import app.reader.ReaderUiState
import app.reader.ReaderViewModel
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import com.alledor.app.core.models.BookCollection
import com.alledor.app.core.models.LibraryBook
import kotlinx.coroutines.CoroutineScope
import com.alledor.app.core.models.ParsedBook
import com.alledor.app.core.models.ReaderSettings
import java.text.SimpleDateFormat

// Each variant fills a LazyColumn with a different kind of list.
class LazyListContent : (Any?) -> Unit {

    /**
     * Holds the rename callback for variant 1, the SnackbarHostState for bookmarks and the
     * ReaderSettings for reader content.
     */
    val header: Any?
    val variant: Int
    /**
     * Holds the selection callback for variant 1, an ArrayList for bookmarks and the
     * ReaderViewModel for reader content.
     */
    val onClick: Any?

    constructor(
        collections: List<*>,
        onSelectCollection: Function1<*, *>,
        selectedCollectionId: String?,
        books: List<*>,
        onRename: Function1<*, *>,
        onDelete: Function1<*, *>,
    ) : super() {
        // Slots are filled the way variant 1 reads them: the selected id goes in state, books in
        // content, rename in header and delete in footer.
        this.items = collections
        this.state = selectedCollectionId
        this.content = books
        this.header = onRename
        this.footer = onDelete
        // Variant 1 casts onClick to (String?) -> Unit, so this callback must accept a null id.
        this.onClick = onSelectCollection
        this.variant = 1
    }

    /**
     * The caller must order the arguments as the chosen variant reads the slots, because nothing
     * here checks them.
     */
    constructor(
        items: List<*>,
        state: Any?,
        content: Any?,
        header: Any?,
        footer: Any?,
        onClick: Any?,
        variant: Int,
    ) : super() {
        this.items = items
        this.state = state
        this.content = content
        this.header = header
        this.footer = footer
        this.onClick = onClick
        this.variant = variant
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        when (variant) {
            0 -> {
                // The slot casts run inside the row lambda, so a mismatched slot throws when that
                // row composes, not when the list is built.
                val scope = argument as LazyListScope
                scope.items(
                    items.size,
                    ItemKey(0, items, BookLambdas(9)),
                    ItemContentType(items, 0),
                ) {
                        LibraryItemContent(
                            items as List<LibraryBook>,
                            state as Function3<*, *, *, *>,
                            content as Function2<*, *, *>,
                            header as Function2<*, *, *>,
                            footer as Function2<*, *, *>,
                            onClick as Function1<*, *>,
                        )(this, it)
                }
            }
            1 -> {
                val scope = argument as LazyListScope
                // A null key makes Compose key rows by position, so per-row state follows the
                // index, not the collection, when collections are added or removed.
                scope.items(
                    items.size,
                    null,
                    ItemContentType(items, 1),
                ) {
                        // onClick is passed second and state third, matching the mapping in the
                        // variant-1 constructor.
                        LibraryItemContent(
                            items as List<BookCollection>,
                            onClick as (String?) -> Unit,
                            state as String?,
                            content as List<LibraryBook>,
                            header as (BookCollection) -> Unit,
                            footer as (BookCollection) -> Unit,
                        )(this, it)
                }
            }
            // Keys from ReaderListKeys must be distinct across the whole list, because
            // LazyColumn rejects duplicate keys.
            2 -> {
                val scope = argument as LazyListScope
                scope.items(
                    items.size,
                    ReaderListKeys(items, 1) as (Int) -> Any,
                ) {
                        // Only items goes in uncast. The view model, coroutine scope, snackbar
                        // host, date formatter and list come from state, content, header, footer
                        // and onClick.
                        BookmarksListItem(
                            items,
                            state as ReaderViewModel,
                            content as CoroutineScope,
                            header as SnackbarHostState,
                            footer as SimpleDateFormat,
                            onClick as ArrayList<*>,
                        )(this, it)
                }
            }
            else -> {
                val scope = argument as LazyListScope
                // Reader rows use ReaderListKeys mode 0, and bookmarks use mode 1.
                scope.items(
                    items.size,
                    ReaderListKeys(items, 0) as (Int) -> Any,
                ) {
                        ReaderContentRenderer(
                            items,
                            header as ReaderSettings,
                            footer as ReaderColors,
                            state as ReaderUiState,
                            onClick as ReaderViewModel,
                        )(this, it)
                }
                // The end-of-book footer is added only while the last chapter is current. With 5
                // chapters it appears at index 4 but not at 3, and with 0 chapters the index is
                // compared against -1.
                if ((state as ReaderUiState).currentChapterIndex == (content as ParsedBook).chapters.size - 1) {
                    scope.item {
                            // The footer gets the same ReaderColors that the rows above receive
                            // from footer.
                            BookEndFooter(footer as ReaderColors, 2)()
                    }
                    return
                }
            }
        }
    }

    /**
     * Holds the selected collection id for variant 1 and, for reader content, the ReaderUiState
     * that the end-of-book check also reads.
     */
    val state: Any?
    val content: Any?
    val items: List<*>
    /**
     * Holds the delete callback for variant 1 and, for reader content, the ReaderColors shared by
     * the rows and the end footer.
     */
    val footer: Any?
}
