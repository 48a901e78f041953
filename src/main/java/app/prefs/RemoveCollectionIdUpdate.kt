package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook
import kotlinx.serialization.builtins.ListSerializer

internal class RemoveCollectionIdUpdate(
    private val store: AppDatabase,
    private val collectionId: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Unreadable stored JSON ends the edit with nothing written, so the library is kept.
        val current = prefs[AppDatabase.libraryBooks]?.let {
            try {
                store.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
            } catch (e: Exception) {
                return
            }
        } ?: emptyList()
        // Strips the collection id from every book and keeps the list order. Books without it come
        // out unchanged.
        prefs[AppDatabase.libraryBooks] = store.json.encodeToString(
            ListSerializer(LibraryBook.serializer()),
            current.map { book ->
                book.copy(
                    collectionIds = book.collectionIds.filter { it != collectionId },
                )
            },
        )
    }
}
