package app.reader.model

/**
 * Represents the result of a book-related operation.
 */
data class ErrorState(val message: String) : BookResult {
    /**
     * Prints "Error" instead of the class name, matching ErrorOutcome and ErrorFailure.
     */
    override fun toString(): String = "Error(message=$message)"
}
