package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.BookCollection
import kotlinx.serialization.builtins.ListSerializer
import java.util.UUID

internal class AddCollectionUpdate(
    private val store: AppDatabase,
    private val name: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Unreadable stored JSON ends the edit with nothing written, so earlier collections are
        // kept.
        val current = prefs[AppDatabase.collections]?.let {
            try {
                store.json.decodeFromString(ListSerializer(BookCollection.serializer()), it)
            } catch (e: Exception) {
                return
            }
        } ?: emptyList()
        // A random UUID gives the collection its own id. Names are not checked, so duplicate
        // names are allowed.
        val newCollection = BookCollection(UUID.randomUUID().toString(), name, System.currentTimeMillis())
        prefs[AppDatabase.collections] = store.json.encodeToString(ListSerializer(BookCollection.serializer()), current + newCollection)
    }
}
