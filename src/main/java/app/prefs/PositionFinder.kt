package app.prefs

import androidx.datastore.preferences.core.Preferences
import com.alledor.app.core.models.ReadingPosition
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

internal class PositionFinder(
    private val upstream: FlowCollector<ReadingPosition?>,
    private val store: AppDatabase,
    private val bookId: Int,
    private val format: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[AppDatabase.readingPositions]
        // A decode failure is treated like an absent key, so readers see an empty list instead of
        // an exception.
        val positions = raw?.let {
            try {
                store.json.decodeFromString(ListSerializer(ReadingPosition.serializer()), it)
            } catch (e: Exception) {
                emptyList()
            }
        }.orEmpty()
        // Matches on book id and format and emits the first such entry. Null is emitted when
        // nothing matches or the stored JSON is missing or unreadable.
        upstream.emit(positions.firstOrNull { it.bookId == bookId && it.format == format })
    }
}
