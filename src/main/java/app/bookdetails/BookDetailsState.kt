/*
 * Immutable snapshot of the book details screen, updated through copy so each field changes while
 * the others stay as they were.
 */
package app.bookdetails

import app.reader.model.BookFormat
import app.reader.model.BookResult
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.DownloadProgress

data class BookDetailsState(
    val result: BookResult,
    @JvmField val downloads: Map<BookFormat, DownloadProgress>,
    val bookmarks: List<Bookmark>,
    val showFolderErrorDialog: Boolean
)
