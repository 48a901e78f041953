/*
 * Decodes one stored JSON entry from each Preferences snapshot and passes the result downstream,
 * with kind choosing which one: 0 library books, 1 collections, 2 bookmarks, any other value
 * reader settings. List entries fall back to an empty list when the key is absent or decoding
 * throws. Settings fall back to a default ReaderSettings(). Each emit call forwards exactly one
 * value.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import com.alledor.app.core.models.BookCollection
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.LibraryBook
import com.alledor.app.core.models.ReaderSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

internal class PreferenceReader(
    private val upstream: FlowCollector<Any?>,
    private val store: AppDatabase,
    private val kind: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // kind is fixed at construction, so every snapshot seen by one instance decodes the same
        // key; for example, kind 5 takes the settings branch.
        when (kind) {
            0 -> {
                val raw = value[AppDatabase.libraryBooks]
                upstream.emit(raw?.let {
                    try {
                        store.json.decodeFromString(ListSerializer(LibraryBook.serializer()), it)
                    } catch (e: Exception) {
                        // A decode failure is reported as an empty list, so a collector cannot
                        // tell corrupt data from no data.
                        emptyList()
                    }
                }.orEmpty())
            }
            1 -> {
                val raw = value[AppDatabase.collections]
                upstream.emit(raw?.let {
                    try {
                        store.json.decodeFromString(ListSerializer(BookCollection.serializer()), it)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }.orEmpty())
            }
            2 -> {
                val raw = value[AppDatabase.bookmarks]
                upstream.emit(raw?.let {
                    try {
                        store.json.decodeFromString(ListSerializer(Bookmark.serializer()), it)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }.orEmpty())
            }
            else -> {
                val raw = value[AppDatabase.readerSettings]
                upstream.emit(raw?.let {
                    try {
                        store.json.decodeFromString(ReaderSettings.serializer(), it)
                    } catch (e: Exception) {
                        // A missing key and a decode failure both yield a default ReaderSettings,
                        // never null.
                        ReaderSettings()
                    }
                } ?: ReaderSettings())
            }
        }
    }
}
