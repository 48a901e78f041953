package features.series

import android.util.Log
import app.reader.model.SeriesError
import app.reader.model.SeriesLoading
import app.reader.model.SeriesBooksResult
import com.alledor.app.core.models.Series
import kotlinx.coroutines.CancellationException

// Loads the books of a series and publishes loading, result or error state.
suspend fun loadSeriesBooks(
    viewModel: SeriesDetailsViewModel,
    seriesId: String,
    seriesTitle: String
) {
    // Reset to the initial state before the call, replacing any earlier result or error.
    viewModel._uiState.value = SeriesLoading
    try {
        val result = viewModel.seriesRepository(seriesId)
        // An empty list is reported as a load failure, not as an empty series.
        if (result.isEmpty()) {
            Log.w(viewModel.tag, "SERIES_OPEN | EMPTY result for seriesId='" + seriesId + "'")
            viewModel._uiState.value = SeriesError("Не удалось загрузить книги серии")
        } else {
            val series = Series(seriesId, seriesTitle, "", result.size)
            viewModel._uiState.value = SeriesBooksResult(series, result)
        }
    } catch (e: Exception) {
        // A cancelled load (a newer series id, the screen left) writes no state.
        if (e is CancellationException) throw e
        Log.e(viewModel.tag, "SERIES_OPEN | ERROR for seriesId='" + seriesId + "'", e)
        // A null message falls back to a generic text.
        val errorMessage = e.message ?: "Ошибка загрузки"
        viewModel._uiState.value = SeriesError(errorMessage)
    }
}
