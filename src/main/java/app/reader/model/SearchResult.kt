package app.reader.model

/**
 * The state of the search screen's results.
 */
sealed interface SearchResult

/** Nothing searched yet. */
data object Idle : SearchResult

/** A search is running. */
data object Loading : SearchResult

/** The search found nothing. */
data object Empty : SearchResult
