package app.navigation

import app.bookdetails.BookDetailsViewModel
import com.alledor.app.core.models.Book
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The details route's load effect: loads the book into the view model. */
class LoadBookEffect(
    private val viewModel: BookDetailsViewModel,
    private val bookId: Int,
    private val metadata: Book?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.load(bookId, metadata)
    }
}
