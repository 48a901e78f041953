package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.LibraryBook
import kotlinx.serialization.builtins.ListSerializer

internal class RemoveLibraryBook(
    private val keys: PreferenceKeys,
    private val bookId: Int,
    private val bookUri: String?,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        val raw = prefs[PreferenceKeys.libraryBooks]
        val books = raw?.let {
            try {
                keys.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
            } catch (e: Exception) {
                emptyList()
            }
        }.orEmpty()
        // Only entries matching both id and uri are removed. A null bookUri matches only entries
        // whose uri is also null, so same-id books elsewhere survive.
        prefs[PreferenceKeys.libraryBooks] = keys.json.encodeToString(
            ListSerializer(LibraryBook.serializer()),
            books.filterNot { it.id == bookId && it.uri == bookUri },
        )
    }
}
