/*
 * Drops the collection with the given id from the stored collection list inside a preferences edit
 * and keeps the order of the rest. A missing list writes an empty one. An unknown id rewrites the
 * list unchanged. Only the collections key is touched.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.BookCollection
import kotlinx.serialization.builtins.ListSerializer

internal class RemoveCollectionUpdate(
    private val store: AppDatabase,
    private val collectionId: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Unreadable stored JSON ends the edit with nothing written.
        val current = prefs[AppDatabase.collections]?.let {
            try {
                store.json.decodeFromString(ListSerializer(BookCollection.serializer()), it)
            } catch (e: Exception) {
                return
            }
        } ?: emptyList()
        prefs[AppDatabase.collections] = store.json.encodeToString(ListSerializer(BookCollection.serializer()), current.filter { it.id != collectionId })
    }
}
