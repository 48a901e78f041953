package app.reader.model

/**
 * Represents the result of a series-related operation.
 */
data class SeriesError(val message: String) : SeriesDetailsUiState {
    /**
     * Prints "Error" instead of the class name, matching BookInfoError and SearchError.
     */
    override fun toString(): String = "Error(message=$message)"
}
