/*
 * Builds the app's navigation graph. The store, parser, network client and repositories are
 * created once with remember, and every destination gets the same instances. Each composable
 * destination reads its arguments from the back stack entry and gets its view model through a
 * factory, so the view model lives as long as that entry. Routes supplies the templates here and
 * the builders that screens use to navigate.
 */
@file:JvmName("NavigationHost")

package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.belnevo.BelnevoClient
import app.book.parser.BookParser
import app.features.library.LibraryScreen
import app.features.library.LibraryViewModel
import app.features.library.LibraryViewModelFactory
import app.features.library.RouteContent
import app.prefs.AppDatabase
import app.settings.SettingsScreen
import app.settings.SettingsViewModel
import app.settings.SettingsViewModelFactory
import continuations.BookRepository
import continuations.BookmarkRepository
import continuations.CatalogRepository
import continuations.SeriesSearchRepository
import continuations.SearchRepository
import continuations.SeriesRepository
import features.series.SeriesDetailsScreen
import features.series.SeriesDetailsViewModel

/** The app's destinations: search (home), book details, reader, series, library and settings. */
@Composable
fun NavigationHost(navController: NavHostController) {
    // The application context keeps these long-lived objects from holding the current activity.
    val context = LocalContext.current.applicationContext
    // remember keeps one store for the host's lifetime, so every screen reads and writes the same
    // AppDatabase.
    val db = remember { AppDatabase(context) }
    val parser = remember { BookParser(context) }
    val api = remember { BelnevoClient(context) }
    val searchRepository = remember { SearchRepository(api) }
    val catalogRepository = remember { CatalogRepository(api) }
    val seriesSearchRepository = remember { SeriesSearchRepository(api) }
    // The book repository shares the client and the store with the other screens.
    val bookRepository = remember { BookRepository(api, context, db) }
    val bookmarkRepository = remember { BookmarkRepository() }
    val seriesRepository = remember { SeriesRepository(api) }

    // The app opens on search.
    NavHost(navController = navController, startDestination = Routes.SEARCH) {
        // Search passes its three repositories and the number 3 to RouteContent, which draws the
        // route.
        composable(Routes.SEARCH) { entry ->
            RouteContent(navController, searchRepository, catalogRepository, seriesSearchRepository, 3)
                .invoke(this, entry, currentComposer, 0)
        }
        // The title, author and cover arguments are nullable, so a route that leaves them out
        // still matches. bookId is required and parsed as an Int.
        composable(
            Routes.BOOK_DETAILS,
            arguments = listOf(
                navArgument("bookId") { type = NavType.IntType },
                navArgument("title") { type = NavType.StringType; nullable = true },
                navArgument("author") { type = NavType.StringType; nullable = true },
                navArgument("cover") { type = NavType.StringType; nullable = true },
            ),
        ) { entry ->
            RouteContent(navController, bookmarkRepository, bookRepository, db, 2)
                .invoke(this, entry, currentComposer, 0)
        }
        // filePath and bookFormat come encoded by Routes.reader, and NavType decodes them back.
        composable(
            Routes.READER,
            arguments = listOf(
                navArgument("bookId") { type = NavType.IntType },
                navArgument("bookFormat") { type = NavType.StringType; nullable = true },
                navArgument("filePath") { type = NavType.StringType; nullable = true },
            ),
        ) { entry ->
            RouteContent(navController, parser, db, context, 1).invoke(this, entry, currentComposer, 0)
        }
        // seriesTitle defaults to an empty string, so "series/abc" with no query still opens the
        // screen.
        composable(
            Routes.SERIES,
            arguments = listOf(
                navArgument("seriesId") { type = NavType.StringType },
                navArgument("seriesTitle") { type = NavType.StringType; defaultValue = "" },
            ),
        ) { entry ->
            val viewModel: SeriesDetailsViewModel = viewModel(factory = SeriesDetailsViewModelFactory(seriesRepository))
            // The empty-string fallbacks cover an entry with no arguments bundle.
            SeriesDetailsScreen(
                seriesId = entry.arguments?.getString("seriesId") ?: "",
                seriesTitle = entry.arguments?.getString("seriesTitle") ?: "",
                viewModel = viewModel,
                onBackClick = remember(navController) { NavigationAction(navController, 0) },
                onBookClick = remember(navController) { BookClickAction(navController, 1) },
            )
        }
        // The library screen opens the reader with the book's id, format and path, encoded by
        // Routes.reader.
        composable(Routes.LIBRARY) {
            val viewModel: LibraryViewModel = viewModel(factory = LibraryViewModelFactory(db, parser))
            LibraryScreen(viewModel) { bookId, bookFormat, filePath ->
                navController.navigate(Routes.reader(bookId, bookFormat, filePath))
            }
        }
        // Settings uses the same shared store, so a theme change is seen by the other screens.
        composable(Routes.SETTINGS) {
            val viewModel: SettingsViewModel = viewModel(factory = SettingsViewModelFactory(db))
            SettingsScreen(viewModel)
        }
    }
}

/** The navigation host with a controller of its own. */
@Composable
fun AppNavHost() {
    // The controller is remembered, so the back stack survives recomposition.
    NavigationHost(rememberNavController())
}
