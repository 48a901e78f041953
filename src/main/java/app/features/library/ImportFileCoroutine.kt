package app.features.library

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.alledor.app.core.models.LibraryBook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Imports a picked book file: its name gives the format, the parser reads title and author, and
 * the book enters the library with the file's uri as its path. A file the parser cannot read is
 * not added.
 */
class ImportFileCoroutine(
    private val context: Context,
    private val uri: Uri,
    private val viewModel: LibraryViewModel,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = uri.toString()
        val name = context.contentResolver
            .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment.orEmpty()
        val format = name.substringAfterLast('.', "").lowercase()
        val parsed = withContext(Dispatchers.IO) { viewModel.parser.parseBook(path, format) } ?: return
        val book = LibraryBook(
            id = path.hashCode(),
            title = parsed.title,
            author = parsed.author,
            format = parsed.format,
            filePath = path,
        )
        viewModel.database.addLibraryBook(book)
    }
}
