/*
 * Runs one search for a query in the chosen mode and publishes the outcome to the owner's state
 * flow. It first marks the result as Loading, then runs that mode's fetcher or task on the IO
 * dispatcher, each built with the API of a different repository on the owner. The returned list
 * becomes a series list for SERIES, a book list for the other modes, or Empty when nothing came
 * back.
 */
package app.search

import app.belnevo.AuthorSearchTask
import app.belnevo.BookSearchFetcher
import app.belnevo.SeriesSearchTask
import app.reader.model.BookListResult
import app.reader.model.Empty
import app.reader.model.SearchError
import app.reader.model.Loading
import app.reader.model.SearchMode
import app.reader.model.SeriesListResult
import com.alledor.app.core.models.Book
import com.alledor.app.core.models.Series
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class SearchRequestAction(
    private val owner: SearchViewModel,
    private val searchMode: SearchMode,
    private val query: String
) {
    /**
     * The branches of the first when return different list types, so the second when casts the
     * result back, relying on SERIES yielding series and the other modes yielding books.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun execute() {
        // Loading is set before the fetch starts, so the screen shows progress while the IO work
        // runs.
        owner.state.update { it.copy(result = Loading) }

        try {
            val result = when (searchMode) {
                SearchMode.BOOK_TITLE -> {
                    withContext(Dispatchers.IO) {
                        // Book results are deduplicated by id, while author and series results are
                        // used as returned.
                        BookSearchFetcher(
                            api = owner.searchRepository.api,
                            query = query
                        ).search().distinctBy { it.id }
                    }
                }

                SearchMode.AUTHOR -> {
                    withContext(Dispatchers.IO) {
                        // The author task receives the withContext coroutine scope as its
                        // argument.
                        AuthorSearchTask(
                            client = owner.catalogRepository.api,
                            query = query
                        ).run(this)
                    }
                }

                SearchMode.SERIES -> {
                    withContext(Dispatchers.IO) {
                        SeriesSearchTask(
                            client = owner.seriesSearchRepository.api,
                            query = query
                        ).run()
                    }
                }
            }

            val outcome = when (searchMode) {
                SearchMode.SERIES -> {
                    // An empty list becomes Empty rather than an empty result list.
                    if (result.isEmpty()) {
                        Empty
                    } else {
                        SeriesListResult(result as List<Series>)
                    }
                }

                else -> {
                    if (result.isEmpty()) {
                        Empty
                    } else {
                        BookListResult(result as List<Book>)
                    }
                }
            }

            owner.state.update { it.copy(result = outcome) }

        } catch (e: Exception) {
            // A cancelled search (a newer query replaced it) leaves the state to the newer one.
            if (e is CancellationException) throw e
            // Any other exception replaces the state with an error, and a null message falls back
            // to "Unknown error".
            owner.state.update { it.copy(result = SearchError(e.message ?: "Unknown error")) }
        }
    }

}
