package app.reader.model

/**
 * Represents the result of a series-related operation.
 */
data class ErrorFailure(val message: String) : SeriesDetailsUiState {
    /**
     * Prints "Error" instead of the class name, matching ErrorState and ErrorOutcome.
     */
    override fun toString(): String = "Error(message=$message)"
}
