/*
 * Holds four composable bodies behind one four-argument function type, and kind chooses among
 * them: 0 draws the library content for the tab carried in a Pair, 1 the reader destination, 2 the
 * book details destination and any other kind the search destination. The four untyped constructor
 * fields are cast differently for each kind, so a caller must pair each kind with matching
 * objects, or the first cast throws a ClassCastException. Each branch wraps its work in trace
 * start and end calls when tracing is on, caches the callbacks it hands down so they keep their
 * identity across recompositions, and returns Unit.
 */
package app.features.library

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.reader.ReaderPages
import app.reader.ReaderViewModel
import app.reader.model.LibraryTab
import app.bookdetails.BookDetailsContent
import app.bookdetails.BookDetailsViewModel
import app.bookdetails.SharedHelpers
import app.bookdetails.StateAction
import app.book.parser.BookParser
import app.navigation.BookClickAction
import app.navigation.BookDetailsViewModelFactory
import app.navigation.LoadBookEffect
import app.navigation.SearchViewModelFactory
import app.navigation.NavigationAction
import app.navigation.ReaderNavAction
import app.navigation.ReaderViewModelFactory
import app.prefs.AppDatabase
import app.search.SearchScreen
import app.search.SearchViewModel
import app.theme.OpenSeriesAction
import com.alledor.app.core.models.Book
import continuations.BookRepository
import continuations.BookmarkRepository
import continuations.CatalogRepository
import continuations.SeriesSearchRepository
import continuations.SearchRepository
import kotlinx.coroutines.CoroutineScope

/**
 * For kind 0, controller is the open-book callback and source, dependencies and holder are the
 * action sink, the UI state and the options state. For kind 1 they are a parser, a database and a
 * context. For kind 2 they are two repositories and a database, and for other kinds three
 * repositories, with controller as the NavHostController in each route kind.
 */
class RouteContent(
    @JvmField val controller: Any?,
    @JvmField val source: Any?,
    @JvmField val dependencies: Any?,
    @JvmField val holder: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any {
    /**
     * The parameters are the AnimatedContentScope, the content value, the Composer and the changed
     * flags. Casts to generic types such as State<LibraryUiState> check only the raw class, so a
     * wrong element type fails later, where .value or one of its fields is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, value: Any?, composer: Any?, changed: Any?): Any = when (kind) {
        0 -> {
            val animatedContentScope = scope as AnimatedContentScope
            val pair = value as Pair<*, *>
            val currentComposer = composer as Composer
            val changedFlags = changed as Int
            // The trace calls come in pairs: this start is matched by traceEventEnd after the
            // when, and both run only while a trace is being recorded.
            if (isTraceInProgress()) {
                traceEventStart(
                    -439973892, changedFlags, -1,
                    "com.alledor.app.features.library.LibraryScreen.<anonymous>.<anonymous>.<anonymous> (LibraryScreen.kt:154)",
                )
            }
            // Only the Pair's second element is read. Its LibraryTab ordinal picks the content
            // below: 0 all books, 1 favorites, 2 recently read, 3 collections.
            val ordinal = (pair.second as LibraryTab).ordinal
            // Reading uiState.value during composition records the read, so a new UI state
            // recomposes this content.
            val uiState = dependencies as State<LibraryUiState>
            val onOpenBook = controller as (Int, String, String) -> Unit
            val sink = source as LibraryActionSink
            val optionsBook = holder as MutableState<*>
            when (ordinal) {
                0 -> {
                    // Each tab branch opens a replace group with its own key and closes it at its
                    // end, so slots cached under one tab are not reused by another when the tab
                    // changes.
                    currentComposer.startReplaceGroup(-1908111953)
                    val books = uiState.value.allBooks
                    // cache recomputes only when changedInstance reports a different sink object
                    // than in the last composition. Otherwise the same BookRowCallback instance is
                    // returned, which keeps the callback arguments to BookList stable. Each list
                    // tab uses its own three BookRowCallback kinds, here 2, 7 and 8.
                    val onDeleteBook = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 2)
                    }
                    val onToggleFavorite = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 7)
                    }
                    val onOpened = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 8)
                    }
                    // Keyed on a constant false, this StateAction is built once for this slot and
                    // kept even if optionsBook later refers to a different object.
                    val onShowOptions = currentComposer.cache(false) { StateAction(optionsBook, 3) }
                    // BookList receives, in order, the book list, two Russian message texts, the
                    // open-book callback taken from controller and the four cached callbacks.
                    renderWith(currentComposer, 12583344) {
                    BookList(
                        books,
                        "Библиотека пуста",
                        "Скачайте книги для чтения",
                        onOpenBook,
                        onDeleteBook,
                        onToggleFavorite,
                        onOpened,
                        onShowOptions,
                    )
                    }
                    // Must match the startReplaceGroup of this branch, or the composer's group
                    // nesting is left unbalanced.
                    currentComposer.endReplaceGroup()
                }

                1 -> {
                    currentComposer.startReplaceGroup(-1908089424)
                    // Favorites has the same shape, with BookRowCallback kinds 9, 10 and 11 and
                    // StateAction kind 4.
                    val books = uiState.value.favoriteBooks
                    val onDeleteBook = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 9)
                    }
                    val onToggleFavorite = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 10)
                    }
                    val onOpened = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 11)
                    }
                    val onShowOptions = currentComposer.cache(false) { StateAction(optionsBook, 4) }
                    renderWith(currentComposer, 12583344) {
                    BookList(
                        books,
                        "Нет избранных",
                        "Нажмите ♡ чтобы добавить",
                        onOpenBook,
                        onDeleteBook,
                        onToggleFavorite,
                        onOpened,
                        onShowOptions,
                    )
                    }
                    currentComposer.endReplaceGroup()
                }

                2 -> {
                    currentComposer.startReplaceGroup(-1908066939)
                    // Recently read books use kinds 12, 13 and 3 and StateAction kind 1. Only the
                    // source list and the texts differ from the other list tabs.
                    val books = uiState.value.recentlyReadBooks
                    val onDeleteBook = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 12)
                    }
                    val onToggleFavorite = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 13)
                    }
                    val onOpened = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 3)
                    }
                    val onShowOptions = currentComposer.cache(false) { StateAction(optionsBook, 1) }
                    renderWith(currentComposer, 12583344) {
                    BookList(
                        books,
                        "История пуста",
                        "Начните читать",
                        onOpenBook,
                        onDeleteBook,
                        onToggleFavorite,
                        onOpened,
                        onShowOptions,
                    )
                    }
                    currentComposer.endReplaceGroup()
                }

                3 -> {
                    currentComposer.startReplaceGroup(-1908044318)
                    // The collections tab needs the collection list and the current selection as
                    // well as a book list.
                    val collections = uiState.value.collections
                    val selectedCollectionId = uiState.value.selectedCollectionId
                    val state = uiState.value
                    // Books shown for the current filter of the collections tab
                    val books = when (state.currentTab.ordinal) {
                        // The book list is picked from state.currentTab, not from the tab in the
                        // Pair. If the two differ, this collections view shows the other tab's
                        // books; for example, a currentTab ordinal of 1 passes favoriteBooks. With
                        // a selected id, only books whose collectionIds contain it are kept, so a
                        // book in collections a and b appears under a. Ordinals outside 0..3
                        // throw.
                        0 -> state.allBooks
                        1 -> state.favoriteBooks
                        2 -> state.recentlyReadBooks
                        // With no collection selected, the collection filter yields an empty list.
                        3 -> state.selectedCollectionId?.let { id ->
                            state.allBooks.filter { book ->
                                id in book.collectionIds
                            }
                        } ?: emptyList()

                        else -> throw NoWhenBranchMatchedException()
                    }

                    // The collection callbacks use CollectionActionCallback kinds 1, 2 and 3. Kind
                    // 1 forwards a nullable id as a selection, kind 2 sends
                    // RenameCollectionClicked, and kind 3 falls into the delete case.
                    val onSelectCollection = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        CollectionActionCallback(sink, 1)
                    }
                    val onRenameCollection = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        CollectionActionCallback(sink, 2)
                    }
                    val onDeleteCollection = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        CollectionActionCallback(sink, 3)
                    }
                    // The book callbacks in this tab use their own kinds 4, 5 and 6, and the
                    // options callback uses StateAction kind 2.
                    val onDeleteBook = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 4)
                    }
                    val onToggleFavorite = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 5)
                    }
                    val onOpened = currentComposer.cache(currentComposer.changedInstance(sink)) {
                        BookRowCallback(sink, 6)
                    }
                    val onShowOptions = currentComposer.cache(false) { StateAction(optionsBook, 2) }
                    // CollectionsContent gets the collection data first, then the same kinds of
                    // book callbacks the list tabs pass to BookList.
                    renderWith(currentComposer, 0) {
                    CollectionsContent(
                        collections,
                        selectedCollectionId,
                        books,
                        onSelectCollection,
                        onRenameCollection,
                        onDeleteCollection,
                        onOpenBook,
                        onDeleteBook,
                        onToggleFavorite,
                        onOpened,
                        onShowOptions,
                    )
                    }
                    currentComposer.endReplaceGroup()
                }

                else -> {
                    // An ordinal above 3 opens and closes an empty group before throwing, so the
                    // group nesting stays balanced when the exception leaves. In that case
                    // traceEventEnd is not reached.
                    currentComposer.startReplaceGroup(-1908111074)
                    currentComposer.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            // The function type declares Any as its result, so each branch ends with an explicit
            // Unit.
            Unit
        }

        1 -> {
            val animatedContentScope = scope as AnimatedContentScope
            val backStackEntry = value as NavBackStackEntry
            val currentComposer = composer as Composer
            val changedFlags = changed as Int
            if (isTraceInProgress()) {
                traceEventStart(
                    1948797530, changedFlags, -1,
                    "com.alledor.app.MainApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:239)",
                )
            }
            // Bundle.getInt returns 0 for a missing key, so bookId is null only when the entry has
            // no arguments at all, while each string is null when its key is absent. If any of the
            // three is null, nothing is composed and the branch only ends the trace; for example,
            // a route without filePath composes nothing.
            val bookId = backStackEntry.arguments?.getInt("bookId")
            val bookFormat = backStackEntry.arguments?.getString("bookFormat")
            val filePath = backStackEntry.arguments?.getString("filePath")
            if (bookId != null && bookFormat != null && filePath != null) {
                // A new factory is made on every composition. viewModel uses it only when the
                // store owner holds no ReaderViewModel yet, and otherwise returns the stored one.
                val factory = ReaderViewModelFactory(source as BookParser, dependencies as AppDatabase, holder as Context)
                renderWith(currentComposer, changedFlags) {
                // The ViewModel store comes from the nearest LocalViewModelStoreOwner. Without one
                // the destination cannot be built and throws.
                val current = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Owners that supply default creation extras pass them on to the factory; all
                // others get CreationExtras.Empty.
                val extras = if (current is HasDefaultViewModelProviderFactory) {
                    current.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                // With a null key the ViewModel is stored under the default key for its class, so
                // repeated compositions share one ReaderViewModel per owner.
                val readerViewModel: ReaderViewModel =
                    viewModel(ReaderViewModel::class, current, null, factory, extras)
                val navController = controller as NavHostController
                // The back callback is cached per NavHostController instance, so it is rebuilt
                // only when a different controller is passed.
                val onBack = currentComposer.cache(currentComposer.changedInstance(navController)) {
                    NavigationAction(navController, 3)
                }
                ReaderPages.ReaderScreen(
                    filePath,
                    bookId,
                    bookFormat,
                    readerViewModel,
                    onBack,
                )
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            Unit
        }

        2 -> {
            val animatedContentScope = scope as AnimatedContentScope
            val backStackEntry = value as NavBackStackEntry
            val currentComposer = composer as Composer
            val changedFlags = changed as Int
            if (isTraceInProgress()) {
                traceEventStart(
                    -1515516132, changedFlags, -1,
                    "com.alledor.app.MainApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:165)",
                )
            }
            // The same Bundle rule as in the reader route applies: bookId is null only when the
            // entry has no arguments.
            val bookId = backStackEntry.arguments?.getInt("bookId")

            if (bookId != null) {
                val title = backStackEntry.arguments?.getString("title")
                val author = backStackEntry.arguments?.getString("author")
                val cover = backStackEntry.arguments?.getString("cover")
                // Preview metadata is built only when both title and author are present, and a
                // missing cover is replaced by an empty string. When title is present but author
                // is absent, LoadBookEffect receives null metadata.
                val metadata = if (title != null && author != null) {
                    Book(
                        bookId,
                        title,
                        author,
                        SharedHelpers.concat(bookId, "/b/"),
                        SharedHelpers.concat(bookId, "/send/"),
                        cover ?: "",
                    )
                } else {
                    null
                }

                // Book details use the bookmark and book repositories plus the database, and the
                // ViewModel is reused per owner in the same way as in the reader route.
                val factory = BookDetailsViewModelFactory(
                    source as BookmarkRepository,
                    dependencies as BookRepository,
                    holder as AppDatabase,
                )
                renderWith(currentComposer, changedFlags) {
                val current = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = if (current is HasDefaultViewModelProviderFactory) {
                    current.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val detailsViewModel: BookDetailsViewModel =
                    viewModel(BookDetailsViewModel::class, current, null, factory, extras)

                // The three change checks are joined with or, not ||, so every changed call runs
                // on each composition, because the composer expects them in a fixed order. The
                // effect lambda is rebuilt when the ViewModel instance, bookId or metadata
                // changes, and metadata is compared by identity, not by equality.
                val loadEffect = currentComposer.cache(
                    currentComposer.changedInstance(detailsViewModel) or
                        currentComposer.changed(bookId) or
                        currentComposer.changedInstance(metadata),
                ) {
                    LoadBookEffect(detailsViewModel, bookId, metadata, null)
                }
                // LaunchedEffect is keyed only on bookId. Its coroutine starts on entry and
                // restarts only when bookId changes, so a rebuilt loadEffect with the same bookId
                // does not run again.
                LaunchedEffect(bookId, loadEffect as suspend CoroutineScope.() -> Unit)

                val navController = controller as NavHostController
                val onBackClick = currentComposer.cache(currentComposer.changedInstance(navController)) {
                    NavigationAction(navController, 0)
                }
                // The read callback also captures bookId, so it is rebuilt when either the
                // controller or bookId changes.
                val onReadBook = currentComposer.cache(
                    currentComposer.changedInstance(navController) or currentComposer.changed(bookId),
                ) {
                    ReaderNavAction(navController, bookId, 0)
                }
                val onOpenSettings = currentComposer.cache(currentComposer.changedInstance(navController)) {
                    NavigationAction(navController, 1)
                }
                BookDetailsContent.BookDetailsScreen(
                    bookId,
                    detailsViewModel,
                    onBackClick,
                    onReadBook,
                    onOpenSettings,
                )
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            Unit
        }

        else -> {
            // Any kind other than 0, 1 or 2 lands here and builds the search destination, which
            // reads no route arguments.
            val animatedContentScope = scope as AnimatedContentScope
            val backStackEntry = value as NavBackStackEntry
            val currentComposer = composer as Composer
            val changedFlags = changed as Int
            if (isTraceInProgress()) {
                traceEventStart(
                    -179081227, changedFlags, -1,
                    "com.alledor.app.MainApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:117)",
                )
            }
            // This route builds a SearchViewModel through SearchViewModelFactory from the search,
            // catalog and library repositories.
            val factory = SearchViewModelFactory(
                source as SearchRepository,
                dependencies as CatalogRepository,
                holder as SeriesSearchRepository,
            )
            renderWith(currentComposer, changedFlags) {
            val current = LocalViewModelStoreOwner.current
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val extras = if (current is HasDefaultViewModelProviderFactory) {
                current.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            // The search ViewModel is created through the factory only on first use for this owner
            // and is reused after that.
            val searchViewModel: SearchViewModel =
                viewModel(SearchViewModel::class, current, null, factory, extras)

            val navController = controller as NavHostController
            // Book clicks and series clicks each get a callback cached per NavHostController:
            // BookClickAction kind 1 and OpenSeriesAction kind 12.
            val onBookClick = currentComposer.cache(currentComposer.changedInstance(navController)) {
                BookClickAction(navController, 1)
            }
            val onSeriesClick = currentComposer.cache(currentComposer.changedInstance(navController)) {
                OpenSeriesAction(navController, 12)
            }
            SearchScreen.SearchContent(
                searchViewModel,
                onBookClick,
                onSeriesClick,
            )
            }
            // Closes the trace opened at the top of this branch when tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            Unit
        }
    }
}
