/*
 * Gives the details route a BookDetailsViewModel built from the two repositories and the store
 * passed in.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookdetails.BookDetailsViewModel
import app.prefs.AppDatabase
import continuations.BookRepository
import continuations.BookmarkRepository

/** Builds the book details view model. */
class BookDetailsViewModelFactory(
    private val bookmarkRepository: BookmarkRepository,
    private val bookRepository: BookRepository,
    private val db: AppDatabase,
) : ViewModelProvider.Factory {
    /**
     * Each call creates a new view model from the held dependencies.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BookDetailsViewModel(bookmarkRepository, bookRepository, db) as T
}
