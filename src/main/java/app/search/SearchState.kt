package app.search

import app.reader.model.LibraryResult
import app.reader.model.SearchMode

/**
 * Immutable UI state for the search screen.
 */
data class SearchState(
    val query: String,
    val searchMode: SearchMode,
    val result: LibraryResult
)
