package app.bookdetails

import app.reader.model.BookFormat
import app.reader.model.DownloadStatus
import com.alledor.app.core.models.BookInfo
import com.alledor.app.core.models.DownloadProgress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun BookDetailsViewModel.bookDownloadAction(
    fmt: BookFormat,
    info: BookInfo,
) {
    // Marks the format as downloading at 0% before the repository call, so progress shows at once.
    updateDownload(fmt, DownloadProgress(DownloadStatus.DOWNLOADING, 0))
    try {
        bookRepository.download(
            bookId = info.id,
            title = info.title,
            author = info.author,
            format = fmt,
            coverUrl = info.coverUrl,
            onProgress = { percent -> updateDownload(fmt, DownloadProgress(DownloadStatus.DOWNLOADING, percent)) },
        )
            .onSuccess { path ->
                updateDownload(
                    fmt,
                    DownloadProgress(
                        DownloadStatus.DOWNLOADED,
                        100,
                        localFilePath = path ?: "",
                    ),
                )
            }
            .onFailure { e ->
                val message = e.message ?: "Ошибка"
                // A folder problem also asks the UI to show the folder error dialog
                if (message.startsWith("Chosen folder", ignoreCase = true)) {
                    // Only failure messages starting with "Chosen folder" (any case) raise the
                    // dialog; the format still ends as ERROR.
                    _uiState.update { it.copy(showFolderErrorDialog = true) }
                }
                updateDownload(
                    fmt,
                    DownloadProgress(DownloadStatus.ERROR, error = message),
                )
            }
    } catch (e: Exception) {
        // A cancelled download is not an error: the cancellation goes on to the caller.
        if (e is CancellationException) throw e
        // Covers bookRepository.download throwing instead of returning a failure; this path never
        // raises the folder dialog.
        updateDownload(
            fmt,
            DownloadProgress(DownloadStatus.ERROR, error = e.message ?: "Ошибка"),
        )
    }
}
