package continuations

import android.content.Context
import app.belnevo.BelnevoClient
import app.download.BookDownloader
import app.prefs.AppDatabase
import app.reader.model.BookFormat
import com.alledor.app.core.models.LibraryBook

/** Books from the site: details are fetched on [api]; a downloaded file joins the library. */
class BookRepository(val api: BelnevoClient, context: Context, private val db: AppDatabase) {
    private val downloader = BookDownloader(api, context, db)

    /**
     * Downloads the book in [format] and records it in the library. Progress goes out as a percent
     * 0..100, or -1 while the length is unknown. The result is the saved file's URI or path.
     */
    suspend fun download(
        bookId: Int,
        title: String,
        author: String,
        format: BookFormat,
        coverUrl: String,
        onProgress: (Int) -> Unit,
    ): Result<String> {
        val result = downloader.download(bookId.toString(), format) { p ->
            onProgress(if (p < 0f) -1 else (p * 100).toInt())
        }
        result.onSuccess { path ->
            db.addLibraryBook(
                LibraryBook(id = bookId, title = title, author = author, format = format.extension, filePath = path, sourceUrl = coverUrl)
            )
        }
        return result
    }
}
