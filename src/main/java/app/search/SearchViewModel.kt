package app.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reader.model.Idle
import app.reader.model.SearchMode
import continuations.CatalogRepository
import continuations.SeriesSearchRepository
import continuations.SearchRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Events of the search screen; ModeChanged is written in Java beside this file, so this is not sealed. */
interface SearchEvent

/** The text of the search field changed. */
data class QueryChanged(val query: String) : SearchEvent

/** Search now with the current query and mode (the keyboard's search action). */
data object SearchSubmitted : SearchEvent

/**
 * View model of the search screen. A typed query or a new mode starts a search after a short wait;
 * a newer event cancels the wait, and with it any search still running.
 */
class SearchViewModel(
    val searchRepository: SearchRepository,
    val catalogRepository: CatalogRepository,
    val seriesSearchRepository: SeriesSearchRepository,
) : ViewModel() {
    val state = MutableStateFlow(SearchState("", SearchMode.BOOK_TITLE, Idle))
    private var searchJob: Job? = null

    fun onEvent(event: SearchEvent) {
        searchJob?.cancel()
        when (event) {
            is QueryChanged -> {
                state.update { it.copy(query = event.query) }
                if (event.query.isBlank()) {
                    state.update { it.copy(result = Idle) }
                } else {
                    searchJob = viewModelScope.launch { SearchDelay500Action(this@SearchViewModel).execute() }
                }
            }
            is ModeChanged -> {
                state.update { it.copy(searchMode = event.mode) }
                if (state.value.query.isNotBlank()) {
                    searchJob = viewModelScope.launch { SearchDelay300Action(this@SearchViewModel).execute() }
                }
            }
            else -> if (state.value.query.isNotBlank()) {
                searchJob = viewModelScope.launch { performSearch() }
            }
        }
    }

    /** Runs one search with the query and mode of this moment. */
    suspend fun performSearch() {
        val current = state.value
        SearchRequestAction(this, current.searchMode, current.query.trim()).execute()
    }
}
