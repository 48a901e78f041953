package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferenceMapCollector(
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(p1: Any?) {
        // The first three kinds map Preferences to a single value. Any other kind forwards values
        // unchanged.
        when (kind) {
            0 -> {
                val prefs = p1 as Preferences
                // Falls back to "system" when the key has never been written.
                val mode = prefs[AppDatabase.themeMode] as String? ?: "system"
                downstream.emit(mode)
            }
            1 -> {
                val prefs = p1 as Preferences
                val format = prefs[AppDatabase.defaultFormat] as String? ?: "epub"
                downstream.emit(format)
            }
            2 -> {
                val prefs = p1 as Preferences
                // Emits null when no book has been opened yet.
                val id = prefs[AppDatabase.lastOpenedBookId]
                downstream.emit(id)
            }
            else -> {
                // Downstream never receives null on this path.
                if (p1 != null) downstream.emit(p1)
            }
        }
    }
}
