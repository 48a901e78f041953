package app.reader.model

import com.alledor.app.core.models.Series

/**
 * Represents the result of a search.
 */
data class SeriesListResult(val seriesList: List<Series>) : SearchResult {
    /**
     * Prints "SeriesSuccess" and labels the field "series", not "seriesList".
     */
    override fun toString(): String = "SeriesSuccess(series=$seriesList)"
}
