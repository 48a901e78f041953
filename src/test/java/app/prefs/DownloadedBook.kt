package app.prefs

import androidx.datastore.preferences.core.edit
import com.alledor.app.core.models.LibraryBook
import java.io.File
import kotlinx.coroutines.runBlocking
import stubs.SiteStub

/**
 * What a download from the site stand-in leaves: book [id]'s file in app storage and its library row,
 * whose path is [path] when given (a file that is gone).
 */
fun AppDatabase.addDownloaded(site: SiteStub, id: Int, ext: String = "fb2", author: String = "", path: String? = null): SiteStub.Book {
    val book = site.books.getValue(id)
    val file = File(context.filesDir, "$id.$ext").apply { writeBytes(site.file(book, ext)) }
    runBlocking { addLibraryBook(LibraryBook(id = id, title = book.title(), author = author, format = ext, filePath = path ?: file.absolutePath)) }
    return book
}

/** The store is one per process, so a test starts from an empty one. */
fun AppDatabase.clear() {
    runBlocking { context.dataStore.edit { it.clear() } }
}
