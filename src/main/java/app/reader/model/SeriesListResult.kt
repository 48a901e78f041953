package app.reader.model

import com.alledor.app.core.models.Series

/**
 * Represents the result of a library-related operation.
 */
data class SeriesListResult(val seriesList: List<Series>) : LibraryResult {
    /**
     * Prints "SeriesSuccess" and labels the field "series", not "seriesList".
     */
    override fun toString(): String = "SeriesSuccess(series=$seriesList)"
}
