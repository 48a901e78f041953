/*
 * Turns each Preferences snapshot into one setting before passing it on. Kind 0 yields the theme
 * mode, kind 1 the default format, and both fall back to fixed strings when unset. Kind 2 yields
 * the last opened book id, which may be null. A value that is not Preferences throws
 * ClassCastException in these kinds.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferenceMapCollector(
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val prefs = value as Preferences
                val mode = prefs[AppDatabase.themeMode] ?: "system"
                downstream.emit(mode)
            }
            1 -> {
                val prefs = value as Preferences
                val format = prefs[AppDatabase.defaultFormat] ?: "epub"
                downstream.emit(format)
            }
            2 -> {
                val prefs = value as Preferences
                val id = prefs[AppDatabase.lastOpenedBookId]
                downstream.emit(id)
            }
            else -> {
                // Other kinds pass values through unchanged but drop nulls, while kind 2 does emit
                // null when no id is stored.
                if (value != null) downstream.emit(value)
            }
        }
    }
}
