package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook
import kotlinx.serialization.builtins.ListSerializer

internal class RemoveLibraryBook(
    private val keys: AppDatabase,
    private val bookId: Int,
    private val bookUri: String?,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        val raw = prefs[AppDatabase.libraryBooks]
        val books = raw?.let {
            try {
                keys.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
            } catch (e: Exception) {
                return
            }
        }.orEmpty()
        // Only entries matching both id and format are removed. A null bookUri matches no entry,
        // so same-id books in other formats survive.
        prefs[AppDatabase.libraryBooks] = keys.json.encodeToString(
            ListSerializer(LibraryBook.serializer()),
            books.filterNot { it.id == bookId && it.format == bookUri },
        )
    }
}
