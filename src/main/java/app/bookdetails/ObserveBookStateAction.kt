/*
 * Follows stored download states and merges this book's entries into the screen's per-format
 * download map.
 */
package app.bookdetails

import app.reader.model.BookFormat
import kotlinx.coroutines.flow.update

internal suspend fun BookDetailsViewModel.observeBookStateAction(bookId: Int) {
    database.bookState
        .collect { state ->
            val bookDownloads = state.downloads.filterKeys { it.startsWith("$bookId-") }
                .mapKeys { kv -> BookFormat.valueOf(kv.key.substringAfter("$bookId-").uppercase()) }
            // A key like "42-epub" becomes BookFormat.EPUB; on merge, database entries replace
            // same-format entries and keep the others.
            _uiState.update { old -> old.copy(downloads = old.downloads + bookDownloads) }
        }
}
