package app.reader.model

/**
 * Represents the result of a library-related operation.
 */
data class ErrorOutcome(val message: String) : LibraryResult {
    /**
     * Prints "Error" instead of the class name, matching ErrorState and ErrorFailure.
     */
    override fun toString(): String = "Error(message=$message)"
}
