package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.BookCollection
import kotlinx.serialization.builtins.ListSerializer

internal class RenameCollection(
    private val store: AppDatabase,
    private val collectionId: String,
    private val collectionName: String,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        val raw = prefs[AppDatabase.collections]
        val collections = raw?.let {
            try {
                store.json.decodeFromString(ListSerializer(BookCollection.serializer()), it)
            } catch (e: Exception) {
                return
            }
        }.orEmpty()
        prefs[AppDatabase.collections] = store.json.encodeToString(
            ListSerializer(BookCollection.serializer()),
            collections.map {
                // Every entry with this id is renamed and the list order is kept. With no match,
                // the list is still rewritten unchanged; undecodable stored JSON is left as it
                // is.
                if (it.id == collectionId) it.copy(name = collectionName) else it
            },
        )
    }
}
