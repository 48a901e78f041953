package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook
import kotlinx.serialization.builtins.ListSerializer

internal class RemoveTagUpdate(
    private val store: AppDatabase,
    private val tag: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Unreadable stored JSON decodes as empty, so the library is rewritten as an empty list.
        val current = prefs[AppDatabase.libraryBooks]?.let {
            try {
                store.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
            } catch (e: Exception) {
                emptyList()
            }
        } ?: emptyList()
        // Strips the tag from every book and keeps the list order. Books without the tag come out
        // unchanged.
        prefs[AppDatabase.libraryBooks] = store.json.encodeToString(
            ListSerializer(LibraryBook.serializer()),
            current.map { book ->
                book.copy(
                    collectionIds = book.collectionIds.filter { it != tag },
                )
            },
        )
    }
}
