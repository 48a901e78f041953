package app.reader.model

/**
 * The state of the book details screen's book info.
 */
sealed interface BookResult

/** The book info is loading. */
data object LoadingState : BookResult
