package app.reader.model

/**
 * The state of the search screen's results.
 */
sealed interface LibraryResult

/** Nothing searched yet. */
data object Idle : LibraryResult

/** A search is running. */
data object Loading : LibraryResult

/** The search found nothing. */
data object Empty : LibraryResult
