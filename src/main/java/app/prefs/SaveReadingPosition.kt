/*
 * Inserts or replaces a reading position inside a preferences edit. Every stored entry with the
 * same book id and format is dropped, and the new position is appended at the end.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import com.alledor.app.core.models.ReadingPosition
import kotlinx.serialization.builtins.ListSerializer

internal class SaveReadingPosition(
    private val store: AppDatabase,
    private val position: ReadingPosition,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        val raw = prefs[AppDatabase.readingPositions]
        val positions = raw?.let {
            try {
                store.json.decodeFromString(ListSerializer(ReadingPosition.serializer()), it)
            } catch (e: Exception) {
                // Returning here leaves the stored JSON untouched, rather than overwriting it with
                // only the new position.
                return
            }
        }.orEmpty().filterNot {
            it.bookId == position.bookId && it.format == position.format
        } + position
        prefs[AppDatabase.readingPositions] = store.json.encodeToString(
            ListSerializer(ReadingPosition.serializer()),
            positions,
        )
    }
}
