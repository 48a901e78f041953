package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook

class LibraryBookUpdater(
    val owner: PreferenceKeys,
    val bookId: Int,
    val bookPath: String,
    val transform: (LibraryBook) -> LibraryBook,
) {
    /**
     * Rewrites the stored book list with matching entries passed through transform.
     */
    suspend operator fun invoke(prefs: MutablePreferences) {
        val stored = prefs[PreferenceKeys.libraryBooks] as String?
        val list: List<LibraryBook> = try {
            stored?.let {
                owner.json.decodeFromString(K1.d_2(LibraryBook.serializer(), 0), it)
            } ?: emptyList()
        } catch (_: Exception) {
            // A missing or unreadable value counts as an empty list. Writing that back replaces
            // the stored value with an empty list.
            emptyList()
        }
        val updated = list.map {
            // Both id and path must match. Every matching entry is transformed, order is kept, and
            // the list is rewritten even when nothing matches.
            if (it.id == bookId && it.path == bookPath) {
                transform(it)
            } else it
        }
        prefs[PreferenceKeys.libraryBooks] =
            owner.json.encodeToString(K1.d_2(LibraryBook.serializer(), 0), updated)
    }
}
