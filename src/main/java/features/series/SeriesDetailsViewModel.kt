package features.series

import androidx.lifecycle.ViewModel
import app.reader.model.SeriesLoading
import app.reader.model.SeriesDetailsUiState
import continuations.SeriesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * _uiState is public so loadSeriesBooks can write it; the screen only reads uiState.
 */
class SeriesDetailsViewModel(val seriesRepository: SeriesRepository) : ViewModel() {
    val tag = "SERIES_DETAILS"
    val _uiState = MutableStateFlow<SeriesDetailsUiState>(SeriesLoading)
    val uiState = _uiState.asStateFlow()
}
