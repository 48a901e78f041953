package app.search

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.prefs.AppDatabase
import app.book.parser.BookParser
import app.features.library.LibraryViewModel
import app.features.library.LibraryViewModelFactory
import app.features.library.ListContent
import app.navigation.Routes
import app.reader.model.BookListResult
import app.reader.model.Empty
import app.reader.model.SearchError
import app.reader.model.Idle
import app.reader.model.SearchResult
import app.reader.model.Loading
import app.reader.model.SeriesListResult

/**
 * One function object serves three unrelated bodies. kind picks the body, and first, second
 * and third hold that body's captured values, so their types differ per case.
 */
class SearchScreenLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : (Any?, Any?, Any?, Any?) -> Unit {
    /**
     * Each cast throws ClassCastException if the captured values do not match the selected case.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // Case 0 reads p1 and p2, case 1 reads only p2 and p3, and every other kind takes the
        // library branch.
        when (kind) {
            0 -> renderWith(p1 as AnimatedContentScope, p3, p4) {
                // AnimatedContent body of the search screen, one branch per result state
                val state = p2 as SearchResult
                val onBookClick = first as (Any?) -> Unit
                val onSeriesClick = second as (Any?, Any?) -> Unit
                val searchState = third as State<SearchState>

                when (state) {
                    is Idle -> IdleHint(mode = searchState.value.searchMode)

                    is Loading -> LoadingState()

                    is BookListResult -> {
                        // An empty list shows the same view as Empty, so the list never renders
                        // with zero rows.
                        if (state.books.isEmpty()) {
                            EmptyState()
                        } else {
                            // Only one of books or series is filled here; the other is always
                            // emptyList.
                            ResultList(
                                books = state.books,
                                series = emptyList(),
                                onBookClick = onBookClick,
                                onSeriesClick = onSeriesClick
                            )
                        }
                    }

                    is SeriesListResult -> {
                        if (state.seriesList.isEmpty()) {
                            EmptyState()
                        } else {
                            ResultList(
                                books = emptyList(),
                                series = state.seriesList,
                                onBookClick = onBookClick,
                                onSeriesClick = onSeriesClick
                            )
                        }
                    }

                    is SearchError -> ErrorMessage(message = state.message)

                    is Empty -> EmptyState()

                }
            }

            1 -> {
                // Transform gesture: zoom is clamped to 1..5, panning only while zoomed in
                val pan = p2 as Offset
                val zoom = p3 as Float
                val scale = first as MutableFloatState
                val offsetX = second as MutableFloatState
                val offsetY = third as MutableFloatState

                // Zoom multiplies the previous scale. For example, 2.0 with a gesture zoom of 3.0
                // gives 6.0, which is clamped to 5.0.
                scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
                // At scale 1 both offsets reset to 0, so the content recenters once it is fully
                // zoomed out.
                if (scale.floatValue > 1f) {
                    offsetX.floatValue += pan.x
                    offsetY.floatValue += pan.y
                } else {
                    offsetX.floatValue = 0f
                    offsetY.floatValue = 0f
                }
            }

            else -> renderWith(p1 as AnimatedContentScope, p3, p4) {
                // Navigation destination showing the library list
                val navController = first as NavHostController
                val database = second as AppDatabase
                val parser = third as BookParser

                val factory = LibraryViewModelFactory(database, parser)
                // viewModel returns the existing instance for the current owner, so the factory
                // only builds it the first time.
                val libraryViewModel: LibraryViewModel = viewModel(factory = factory)

                ListContent(
                    viewModel = libraryViewModel,
                    onBookClick = { book ->
                        navController.navigate(Routes.reader(book.id, book.format, book.filePath))
                    }
                )
            }
        }
    }

    /**
     * Runs composable [content] on [scope] with the composer and change flags handed to [invoke]. The
     * compiler hands the lambda over as a ComposableLambda; a cast to a function type would check its
     * arity, which reads 2 for that class.
     */
    private fun <S> renderWith(scope: S, composer: Any?, changed: Any?, content: @Composable S.() -> Unit) {
        (content as ComposableLambda).invoke(scope, composer as Composer, changed as Int)
    }
}
