package app.reader.model

/**
 * Represents the result of a book-related operation.
 */
data class BookInfoError(val message: String) : BookResult {
    /**
     * Prints "Error" instead of the class name, matching SearchError and SeriesError.
     */
    override fun toString(): String = "Error(message=$message)"
}
