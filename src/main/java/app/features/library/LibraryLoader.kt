package app.features.library

import com.alledor.app.core.models.LibraryBook
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

/**
 * Suspends for as long as both flows run. combine waits for a first value from each, then rebuilds
 * the whole list on every emission of either.
 */
suspend fun LibraryViewModel.loadNonWebBooks() {
    combine(
        database.visualsFlow,
        database.settingsFlow
    ) { visuals, settings ->
        visuals.asSequence()
            .map {
                LibraryBook(
                    id = it.id,
                    title = it.title,
                    author = it.author.ifBlank { settings.appName },
                    color = it.color,
                    format = it.format,
                    filePath = it.filePath,
                    totalChapters = it.totalChapters,
                    currentChapter = it.currentChapter,
                    lastReadDate = it.lastReadDate,
                    isFavorite = it.isFavorite,
                    collectionId = it.collectionId,
                    sourceName = it.sourceName,
                    sourceUrl = it.sourceUrl
                )
            }.toList()
    }.collect {
        bookState.update { bookState -> bookState.copy(allBooks = it) }
    }
}
