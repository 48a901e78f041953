package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook
import kotlinx.serialization.builtins.ListSerializer

internal class RemoveLibraryBook(
    private val store: AppDatabase,
    private val bookId: Int,
    private val format: String?,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        val raw = prefs[AppDatabase.libraryBooks]
        val books = raw?.let {
            try {
                store.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
            } catch (e: Exception) {
                return
            }
        }.orEmpty()
        // Only entries matching both id and format are removed. A null format matches no entry,
        // so same-id books in other formats survive.
        prefs[AppDatabase.libraryBooks] = store.json.encodeToString(
            ListSerializer(LibraryBook.serializer()),
            books.filterNot { it.id == bookId && it.format == format },
        )
    }
}
