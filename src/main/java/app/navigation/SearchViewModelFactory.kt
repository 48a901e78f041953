/*
 * Supplies a SearchViewModel built from the search, catalog and series-search repositories given
 * at construction.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.search.SearchViewModel
import continuations.CatalogRepository
import continuations.SeriesSearchRepository
import continuations.SearchRepository

/** Builds the search screen's view model. */
class SearchViewModelFactory(
    private val searchRepository: SearchRepository,
    private val catalogRepository: CatalogRepository,
    private val seriesSearchRepository: SeriesSearchRepository,
) : ViewModelProvider.Factory {
    /**
     * The three repositories are passed in this order to the SearchViewModel constructor.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SearchViewModel(searchRepository, catalogRepository, seriesSearchRepository) as T
}
