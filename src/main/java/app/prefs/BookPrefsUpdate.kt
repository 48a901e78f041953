package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook
import kotlinx.serialization.builtins.ListSerializer

internal class BookPrefsUpdate(
    private val store: AppDatabase,
    private val book: LibraryBook,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Missing stored JSON counts as an empty library; unreadable stored JSON ends the edit with
        // nothing written, so the stored library is kept.
        val current = prefs[AppDatabase.libraryBooks]?.let {
            try {
                store.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
            } catch (e: Exception) {
                return
            }
        } ?: emptyList()
        // Entries are identified by id and format together. A match is replaced in place to keep
        // list order; otherwise the book is appended.
        val index = current.indexOfFirst { it.id == book.id && it.format == book.format }
        if (index == -1) {
            prefs[AppDatabase.libraryBooks] = store.json.encodeToString(ListSerializer(LibraryBook.serializer()), current + book)
        } else {
            val updated = current.toMutableList().also { it[index] = book }
            prefs[AppDatabase.libraryBooks] = store.json.encodeToString(ListSerializer(LibraryBook.serializer()), updated)
        }
    }
}
