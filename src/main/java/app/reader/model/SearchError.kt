package app.reader.model

/**
 * Represents the result of a search.
 */
data class SearchError(val message: String) : SearchResult {
    /**
     * Prints "Error" instead of the class name, matching BookInfoError and SeriesError.
     */
    override fun toString(): String = "Error(message=$message)"
}
