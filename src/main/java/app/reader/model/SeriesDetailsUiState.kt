package app.reader.model

/**
 * The state of the series details screen.
 */
sealed interface SeriesDetailsUiState

/** The series' books are loading. */
data object SeriesLoading : SeriesDetailsUiState
