package app.search

import app.reader.model.SearchResult
import app.reader.model.SearchMode

/**
 * Immutable UI state for the search screen.
 */
data class SearchState(
    val query: String,
    val searchMode: SearchMode,
    val result: SearchResult
)
