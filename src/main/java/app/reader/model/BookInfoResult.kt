package app.reader.model

import com.alledor.app.core.models.BookInfo

/**
 * Represents the result of a book-related operation.
 */
data class BookInfoResult(val bookInfo: BookInfo) : BookResult {
    /**
     * Prints "Success" instead of the class name.
     */
    override fun toString(): String = "Success(bookInfo=$bookInfo)"
}
