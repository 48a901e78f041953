/*
 * Builds the library screens from the view model's state flow. The main screen collects the state,
 * draws the bar, the tab row and the animated tab body, then draws whichever dialogs the state
 * asks for, plus the collection sheet for a locally remembered book. User actions go back as event
 * objects posted with viewModel.add, or through small callback classes built from viewModel and a
 * kind number. Several of those classes are remembered against the view model, so the same
 * instance survives recomposition. The list, item, dialog and sheet composables below take only
 * plain values and callbacks; ListContent is the one that reads a view model itself.
 */
package app.features.library

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.bookdetails.ButtonContentLambda
import app.bookdetails.ScreenContent
import app.prefs.BookLambdas
import app.reader.ui.DispatchingLambda
import app.bookdetails.BookDetailsBodies
import com.alledor.app.core.models.BookCollection
import com.alledor.app.core.models.LibraryBook
import lambdas.MergedLambda

/**
 * The library: top bar (title, import, new collection on the collections tab), tab row, the
 * current tab's content (RouteContent kind 0), and the dialogs the state opens. onOpenBook gets a
 * book's id, format and file path.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun LibraryScreen(viewModel: LibraryViewModel, onOpenBook: (Int, String, String) -> Unit) {
    // collectAsState updates on each emission, and every uiState.value read below ties that part
    // of the screen to recomposition when the state changes.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on both viewModel and context, so a new callback object is made only when one of them
    // changes.
    val onFilePicked = remember(viewModel, context) { DispatchingLambda(3, viewModel, context) }
    // The cast gives the launcher the (Uri?) -> Unit shape that OpenDocument delivers, with null
    // when the picker is cancelled.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), onFilePicked as (Uri?) -> Unit)
    // The book whose move-to-collection sheet is open.
    val optionsBook: MutableState<LibraryBook?> = remember { mutableStateOf(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = composableSlot(ComposeLambdas.libraryTitle),
                actions = { ScreenContent(launcher, viewModel, uiState, 1).invoke(this, currentComposer, 0) },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The selected index is currentTab's enum ordinal, so tab positions follow LibraryTab
            // declaration order.
            TabRow(selectedTabIndex = uiState.value.currentTab.ordinal) {
                MergedLambda(3, viewModel, uiState).invoke(currentComposer, 0)
            }
            // The target is a Pair of ordinal and tab; both change together, so the body animates
            // once per tab switch and receives that pair as its target.
            AnimatedContent(
                targetState = Pair(uiState.value.currentTab.ordinal, uiState.value.currentTab),
                transitionSpec = BookLambdas(10) as AnimatedContentTransitionScope<Pair<Int, Any>>.() -> ContentTransform,
                label = "library",
            ) { target ->
                RouteContent(onOpenBook, viewModel, uiState, optionsBook, 0).invoke(this, target, currentComposer, 0)
            }
        }
    }
    // One snapshot is read for all the dialog checks below, so they all judge the same state.
    val state = uiState.value
    if (state.isCreateCollectionDialogOpen) {
        // Both callbacks are remembered on viewModel; the confirm one, CollectionActionCallback
        // kind 0, posts CreateCollectionAction with the typed name.
        CreateCollectionDialog(remember(viewModel) { ViewModelAction(viewModel, 0) }, remember(viewModel) { CollectionActionCallback(viewModel, 0) })
    }
    if (state.isRenameCollectionDialogOpen) {
        // The starting name is looked up in collections by renameCollectionId; with no match or a
        // null id the field starts empty. The confirm lambda is not remembered and is rebuilt on
        // each recomposition.
        RenameCollectionDialog(
            state.collections.firstOrNull { it.id == state.renameCollectionId }?.name.orEmpty(),
            remember(viewModel) { ViewModelAction(viewModel, 1) },
        ) { viewModel.add(RenameCollectionAction(it)) }
    }
    if (state.isDeleteBookDialogOpen) {
        // Dismissing and cancelling use ViewModelAction kinds 2 and 3, and confirming uses kind 5;
        // the dialog stays until the state clears isDeleteBookDialogOpen.
        AlertDialog(
            onDismissRequest = remember(viewModel) { ViewModelAction(viewModel, 2) },
            title = composableSlot(ComposeLambdas.deleteBookTitle),
            text = composableSlot(ComposeLambdas.deleteBookText),
            confirmButton = {
                TextButton(onClick = remember(viewModel) { ViewModelAction(viewModel, 5) }) { ComposeLambdas.deleteBookConfirmLabel.invoke(this, currentComposer, 0) }
            },
            dismissButton = {
                TextButton(onClick = remember(viewModel) { ViewModelAction(viewModel, 3) }) { ComposeLambdas.deleteBookCancelLabel.invoke(this, currentComposer, 0) }
            },
        )
    }
    // Read once, so the sheet and its three callbacks all refer to the same book even if
    // optionsBook changes before a callback runs.
    val book = optionsBook.value
    if (book != null) {
        // Membership ids come from the current allBooks entry that matches both id and format, not
        // from the stored book, so the marks follow later updates; with no match the list is
        // empty. Dismissing sets optionsBook to null, which removes the sheet on the next
        // composition.
        MoveToCollectionSheet(
            state.collections,
            book.id,
            book.format,
            state.allBooks.firstOrNull { it.id == book.id && it.format == book.format }?.collectionIds.orEmpty(),
            { optionsBook.value = null },
            { viewModel.add(CollectionMembershipAction(book.id, book.format, it, true)) },
            { viewModel.add(CollectionMembershipAction(book.id, book.format, it, false)) },
        )
    }
}

/** A tab's book list, or its two empty texts when there are no books. */
@Composable
fun BookList(
    books: List<LibraryBook>,
    emptyTitle: String,
    emptySubtitle: String,
    onOpenBook: (Int, String, String) -> Unit,
    onDeleteBook: (Int, String) -> Unit,
    onToggleFavorite: (Int, String) -> Unit,
    onOpened: (Int, String) -> Unit,
    onShowOptions: (LibraryBook) -> Unit,
) {
    // An empty list shows the two texts centred in a column padded by 32 dp instead of a list.
    if (books.isEmpty()) {
        Column(
            Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(emptyTitle, style = MaterialTheme.typography.titleMedium)
            Text(emptySubtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    } else {
        // All five callbacks go to the item content together, with kind 0.
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = LazyListContent(books, onOpenBook, onDeleteBook, onToggleFavorite, onOpened, onShowOptions, 0),
        )
    }
}

/** The collections tab: the collection rows, then the books of the selected collection. */
@Composable
fun CollectionsContent(
    collections: List<BookCollection>,
    selectedCollectionId: String?,
    books: List<LibraryBook>,
    onSelectCollection: (String?) -> Unit,
    onRenameCollection: (String) -> Unit,
    onDeleteCollection: (String) -> Unit,
    onOpenBook: (Int, String, String) -> Unit,
    onDeleteBook: (Int, String) -> Unit,
    onToggleFavorite: (Int, String) -> Unit,
    onOpened: (Int, String) -> Unit,
    onShowOptions: (LibraryBook) -> Unit,
) {
    // The rows' menus hand over the collection; the handlers take its id.
    val onRename = remember(onRenameCollection) { { collection: BookCollection -> onRenameCollection(collection.id) } }
    // Like onRename, this is keyed on the handler, so the wrapper is rebuilt only when a new
    // handler arrives.
    val onDelete = remember(onDeleteCollection) { { collection: BookCollection -> onDeleteCollection(collection.id) } }
    Column(Modifier.fillMaxSize()) {
        // fill = false lets this list stop at its content height within its weighted share. When a
        // books list is present, both lists have weight 1, so each gets at most half the column;
        // without one, the collections can use the whole height.
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            content = LazyListContent(collections, onSelectCollection, selectedCollectionId, books, onRename, onDelete),
        )
        // The divider and the second list appear only when books is non-empty.
        if (books.isNotEmpty()) {
            HorizontalDivider()
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = LazyListContent(books, onOpenBook, onDeleteBook, onToggleFavorite, onOpened, onShowOptions, 0),
            )
        }
    }
}

/** A library book: open on click, favourite toggle, and a menu with to-collection and delete. */
@Composable
fun LibraryBookItem(
    book: LibraryBook,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onToggleFavorite: () -> Unit,
    onOpened: () -> Unit,
    onMoveToCollection: () -> Unit,
) {
    // Remembered per item, so each row's menu opens and closes on its own.
    val menuExpanded = remember { mutableStateOf(false) }
    // onOpened runs before onClick, so the opened mark is posted before the book opens. In
    // ListContent this is BookRowCallback kind 8, which falls to the else branch and posts
    // BookRowAction kind 2.
    Card(
        onClick = {
            onOpened()
            onClick()
        },
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // The title is cut to two lines and the author to one, each ending in an ellipsis.
                Text(book.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(book.author, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The format is shown upper-cased, for example epub as EPUB.
                Text(book.format.uppercase(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
            }
            // Both the icon shape and its tint switch on isFavorite; the icon has no content
            // description.
            IconButton(onClick = onToggleFavorite) {
                Icon(
                    if (book.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = null,
                    tint = if (book.isFavorite) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Box {
                // Remembered without a key; menuExpanded is itself remembered, so this action
                // object stays tied to the right state. Opening and dismissing use
                // MenuVisibilityAction kinds 0 and 1 on that same state.
                IconButton(
                    onClick = remember { MenuVisibilityAction(menuExpanded, 0) },
                    content = composableSlot(ComposeLambdas.bookMenuIcon),
                )
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = remember { MenuVisibilityAction(menuExpanded, 1) },
                ) {
                    ScreenContent(onMoveToCollection, onDelete, menuExpanded).invoke(this, currentComposer, 0)
                }
            }
        }
    }
}

/** The create-collection dialog; confirm is enabled for a name that is not blank. */
@Composable
fun CreateCollectionDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The name state lives only while the dialog is composed, and LibraryScreen removes the dialog
    // when its flag drops, so each opening starts from an empty name.
    val nameState = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = composableSlot(ComposeLambdas.createDialogTitle),
        text = composableSlot(CollectionNameFieldContent(nameState, 1)),
        confirmButton = composableSlot(DialogButtonLambda(1, nameState, onConfirm)),
        dismissButton = composableSlot(ButtonContentLambda(2, onDismiss)),
    )
}

/** The rename-collection dialog, starting from the collection's name. */
@Composable
fun RenameCollectionDialog(name: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Remembered without a key, so name only seeds the field; a later change to name while the
    // dialog stays open does not reset what the user typed.
    val nameState = remember { mutableStateOf(name) }
    // Every slot body is wrapped by composableSlot. The rename dialog uses DialogButtonLambda kind
    // 0 and ButtonContentLambda kind 1, while the create dialog uses kinds 1 and 2.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = composableSlot(ComposeLambdas.renameDialogTitle),
        text = composableSlot(CollectionNameFieldContent(nameState, 0)),
        confirmButton = composableSlot(DialogButtonLambda(0, nameState, onConfirm)),
        dismissButton = composableSlot(ButtonContentLambda(1, onDismiss)),
    )
}

/**
 * The move-to-collection sheet of a book: the collections, marked when they hold the book; a
 * click on a marked one takes the book out (onRemove), on another puts it in (onAdd).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoveToCollectionSheet(
    collections: List<BookCollection>,
    bookId: Int,
    format: String,
    bookCollectionIds: List<String>,
    onDismiss: () -> Unit,
    onAdd: (String) -> Unit,
    onRemove: (String) -> Unit,
) {
    // From LibraryScreen, onDismiss clears optionsBook.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The body receives onRemove before onAdd, the reverse of this function's parameter order,
        // with kind 2.
        BookDetailsBodies(collections, bookCollectionIds, onRemove, onAdd, 2).invoke(this, currentComposer, 0)
    }
}

/** The library's plain book list destination; a click hands over the book. */
@Composable
fun ListContent(viewModel: LibraryViewModel, onBookClick: (LibraryBook) -> Unit) {
    val uiState = viewModel.uiState.collectAsState()
    // The open callback ignores the path and looks the book up in the current allBooks by id and
    // format; with no match nothing is handed over. BookRowCallback kinds 2, 7 and 8 post
    // BookRowAction kinds 0, 1 and 2: delete request, favourite toggle and opened. The options
    // callback does nothing here.
    BookList(
        uiState.value.allBooks,
        "Библиотека пуста",
        "Скачайте книги для чтения",
        { id, format, _ -> uiState.value.allBooks.firstOrNull { it.id == id && it.format == format }?.let(onBookClick) },
        remember(viewModel) { BookRowCallback(viewModel, 2) },
        remember(viewModel) { BookRowCallback(viewModel, 7) },
        remember(viewModel) { BookRowCallback(viewModel, 8) },
        {},
    )
}
