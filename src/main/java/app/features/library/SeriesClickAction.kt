package app.features.library

import com.alledor.app.core.models.Series

/** Click of a series row: calls back with the series id and title. */
class SeriesClickAction(
    private val kind: Int,
    private val onSeriesClick: (String, String) -> Unit,
    private val series: Series,
) : () -> Unit {
    override fun invoke() {
        onSeriesClick(series.seriesId, series.title)
    }
}
