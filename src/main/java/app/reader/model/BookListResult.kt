package app.reader.model

import com.alledor.app.core.models.Book

/**
 * Represents the result of a search.
 */
data class BookListResult(val books: List<Book>) : SearchResult {
    /**
     * Prints "BookSuccess" instead of the class name, so it differs from SeriesListResult.
     */
    override fun toString(): String = "BookSuccess(books=$books)"
}
