package app.reader.model

import com.alledor.app.core.models.BookInfo

/**
 * Represents the result of a book-related operation.
 */
data class BookInfoResult(val info: BookInfo) : BookResult {
    /**
     * Prints "Success" and "bookInfo" instead of the class and field names.
     */
    override fun toString(): String = "Success(bookInfo=$info)"
}
