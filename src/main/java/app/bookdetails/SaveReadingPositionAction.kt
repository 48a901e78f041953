package app.bookdetails

import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.ReadingPosition

/**
 * The position comes from the bookmark, but the timestamp is the save time, not the bookmark's.
 */
internal suspend fun BookDetailsViewModel.saveReadingPositionAction(
    format: String,
    bm: Bookmark,
) {
    keys.saveReadingPosition(
        ReadingPosition(
            bookId = bm.bookId,
            format = format,
            chapterIndex = bm.chapterIndex,
            pageIndex = bm.pageIndex,
            totalPages = bm.totalPages,
            scrollOffset = bm.scrollOffset,
            progress = bm.progress,
            timestamp = System.currentTimeMillis(),
        ),
    )
}
