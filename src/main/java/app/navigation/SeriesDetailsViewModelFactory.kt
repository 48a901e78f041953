/*
 * Supplies a SeriesDetailsViewModel built from the given series repository.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import continuations.SeriesRepository
import features.series.SeriesDetailsViewModel

/** Builds the series screen's view model. */
class SeriesDetailsViewModelFactory(private val seriesRepository: SeriesRepository) : ViewModelProvider.Factory {
    /**
     * Builds a new view model each time it is asked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SeriesDetailsViewModel(seriesRepository) as T
}
