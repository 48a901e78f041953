package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook
import kotlinx.serialization.builtins.ListSerializer

class LibraryBookUpdater(
    val owner: AppDatabase,
    val bookId: Int,
    val format: String,
    val transform: (LibraryBook) -> LibraryBook,
) {
    /**
     * Rewrites the stored book list with matching entries passed through transform.
     */
    suspend operator fun invoke(prefs: MutablePreferences) {
        val stored = prefs[AppDatabase.libraryBooks]
        val list: List<LibraryBook> = try {
            stored?.let {
                owner.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
            } ?: emptyList()
        } catch (_: Exception) {
            // A missing value counts as an empty list; an unreadable one ends the edit with
            // nothing written, so the stored value is kept.
            return
        }
        val updated = list.map {
            // Both id and format must match. Every matching entry is transformed, order is kept, and
            // the list is rewritten even when nothing matches.
            if (it.id == bookId && it.format == format) {
                transform(it)
            } else it
        }
        prefs[AppDatabase.libraryBooks] =
            owner.json.encodeToString(ListSerializer(LibraryBook.serializer()), updated)
    }
}
