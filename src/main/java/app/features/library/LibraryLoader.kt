/*
 * Keeps the library state's book list and collections in step with two database flows. combine
 * emits once both flows have produced a value, and again whenever either one does. Each book
 * record is copied field by field into a LibraryBook and paired with the latest collections. The
 * call suspends in collect until both flows complete.
 */
package app.features.library

import com.alledor.app.core.models.LibraryBook
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

suspend fun LibraryViewModel.loadLibrary() {
    combine(
        database.libraryBooksFlow,
        database.collectionsFlow
    ) { visuals, collections ->
        visuals.asSequence()
            .map {
                LibraryBook(
                    id = it.id,
                    title = it.title,
                    author = it.author,
                    color = it.color,
                    format = it.format,
                    filePath = it.filePath,
                    totalChapters = it.totalChapters,
                    currentChapter = it.currentChapter,
                    lastReadDate = it.lastReadDate,
                    isFavorite = it.isFavorite,
                    collectionIds = it.collectionIds,
                    sourceName = it.sourceName,
                    sourceUrl = it.sourceUrl
                )
            }.toList() to collections
    }.collect {
        // update swaps in the copy atomically, so concurrent changes to other fields such as
        // dialog flags are not lost.
        uiState.update { uiState -> uiState.copy(allBooks = it.first, collections = it.second) }
    }
}
