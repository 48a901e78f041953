package continuations

import app.belnevo.BelnevoClient
import app.belnevo.SeriesFetcher
import com.alledor.app.core.models.Book

/** Loads the books of a series from the site. */
class SeriesRepository(val api: BelnevoClient) {
    suspend operator fun invoke(seriesId: String): List<Book> = SeriesFetcher(api, seriesId).fetch()
}
