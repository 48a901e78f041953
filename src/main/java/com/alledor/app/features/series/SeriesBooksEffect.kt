package com.alledor.app.features.series

import android.util.Log
import com.alledor.app.core.models.Book
import kotlinx.coroutines.CoroutineScope

/** Runs once per loaded book list of the series screen and logs what was opened. */
class SeriesBooksEffect(
    private val books: List<Book>,
    private val seriesName: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("SERIES_DETAILS", "SERIES_OPEN | '" + seriesName + "' shows " + books.size + " books")
    }
}
