/*
 * Receives flow values for one book id and routes them by kind. Bookmark lists are filtered to the
 * book and sorted, then re-emitted to a downstream collector. Any other value can be tagged with
 * the book id and sent into a channel. Library-book lists update the download map of a
 * BookDetailsViewModel. The source must match the kind: a FlowCollector, a SendChannel or the view
 * model, otherwise the cast fails.
 */
package app.prefs

import app.bookdetails.BookDetailsViewModel
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.DownloadProgress
import com.alledor.app.core.models.LibraryBook
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield
import app.reader.model.DownloadStatus

@Suppress("UNCHECKED_CAST")
internal class LibraryFlowCollector(
    private val source: Any,
    private val bookId: Int,
    private val kind: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> {
                // The sort order comes from SortComparator(0).
                val filtered = (value as List<Bookmark>).filter { it.bookId == bookId }
                    .sortedWith(SortComparator(0))
                (source as FlowCollector<Any?>).emit(filtered)
            }
            // IndexedValue carries bookId as its index, so the receiver can tell which source sent
            // a value. send suspends while the channel is full.
            1 -> {
                (source as SendChannel<Any?>).send(IndexedValue(bookId, value))
                // give the other sources a turn before the next value
                yield()
            }
            else -> {
                // Only entries with this book id are applied. Each entry whose format equals a
                // BookFormat extension marks that format downloaded at 100%, and other formats are
                // skipped.
                val books = (value as List<LibraryBook>).filter { it.id == bookId }
                val vm = source as BookDetailsViewModel
                // update reruns the lambda if another writer changes the state in between, so the
                // map is copied from the latest state on every try.
                vm.uiState.update { state ->
                    val downloads = state.downloads.toMutableMap()
                    books.forEach { book ->
                        app.reader.model.BookFormat.entries.find { it.extension == book.format }?.let { format ->
                            downloads[format] = DownloadProgress(
                                status = DownloadStatus.DOWNLOADED,
                                percent = 100,
                                localFilePath = book.filePath,
                            )
                        }
                    }
                    // Entries for formats with no matching book stay as they were.
                    state.copy(downloads = downloads)
                }
            }
        }
    }
}
