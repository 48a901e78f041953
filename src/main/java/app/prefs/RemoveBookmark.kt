package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.Bookmark
import kotlinx.serialization.builtins.ListSerializer

internal class RemoveBookmark(private val store: AppDatabase, private val bookmark: Bookmark) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        val raw = prefs[AppDatabase.bookmarks]
        val bookmarks = raw?.let {
            try {
                store.json.decodeFromString(ListSerializer(Bookmark.serializer()), it)
            } catch (e: Exception) {
                return
            }
        }.orEmpty()
        // Every bookmark sharing the id is dropped. If the stored JSON could not be decoded, the
        // edit ends with nothing written.
        prefs[AppDatabase.bookmarks] = store.json.encodeToString(
            ListSerializer(Bookmark.serializer()),
            bookmarks.filter { it.id != bookmark.id },
        )
    }
}
