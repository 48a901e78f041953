/*
 * Copies a bookmark's location fields into a reading position for the given format and stores it
 * in the database.
 */
package app.bookdetails

import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.ReadingPosition

internal suspend fun BookDetailsViewModel.saveReadingPositionAction(
    format: String,
    bookmark: Bookmark,
) {
    // The timestamp is taken at save time, not from the bookmark, so it records when this position
    // was stored.
    database.saveReadingPosition(
        ReadingPosition(
            bookId = bookmark.bookId,
            format = format,
            chapterIndex = bookmark.chapterIndex,
            pageIndex = bookmark.pageIndex,
            totalPages = bookmark.totalPages,
            scrollOffset = bookmark.scrollOffset,
            progress = bookmark.progress,
            timestamp = System.currentTimeMillis(),
        ),
    )
}
