/*
 * Keeps the screen's bookmark list in step with the database, replacing it whole on each emission.
 */
package app.bookdetails

import kotlinx.coroutines.flow.update

internal suspend fun BookDetailsViewModel.observeBookmarksAction(bookId: Int) {
    database.bookmarksFor(bookId)
        .collect { bookmarks ->
            _uiState.update { s -> s.copy(bookmarks = bookmarks) }
        }
}
