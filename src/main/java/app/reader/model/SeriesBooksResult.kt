package app.reader.model

import com.alledor.app.core.models.Book
import com.alledor.app.core.models.Series

/**
 * Represents the result of a series-related operation.
 */
data class SeriesBooksResult(val series: Series, val books: List<Book>) : SeriesDetailsUiState {
    /**
     * Prints "Success" instead of the class name, the same prefix as BookInfoResult.
     */
    override fun toString(): String = "Success(series=$series, books=$books)"
}
