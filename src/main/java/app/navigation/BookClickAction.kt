package app.navigation

import androidx.navigation.NavHostController
import com.alledor.app.core.models.Book

/** A book click that opens the book's details with its id, title, author and cover. */
class BookClickAction(
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int,
) : (Book) -> Unit {
    override fun invoke(book: Book) {
        navController.navigate(Routes.bookDetails(book.id, book.title, book.author, book.coverUrl))
    }
}
