/*
 * Keeps the library, collections, bookmarks, reading positions and settings in the preferences
 * DataStore, under the keys in the companion object. Reads are flows over the DataStore data that
 * re-emit on every change. Each write is one dataStore.edit call, so all its changes commit
 * together. The edit objects passed in are created per call and touch only the MutablePreferences
 * they are given.
 */
package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.reader.model.DownloadStatus
import com.alledor.app.core.models.BookCollection
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.DownloadProgress
import com.alledor.app.core.models.LibraryBook
import com.alledor.app.core.models.ReaderSettings
import com.alledor.app.core.models.ReadingPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * The app's store: every user datum lives in the preferences DataStore, lists and settings as JSON.
 * The readers and edits of this package do the work; this class wires them to the DataStore.
 */
@Suppress("UNCHECKED_CAST")
class AppDatabase(val context: Context) {
    /**
     * One Json instance is shared by the package's readers and edits, so encoding and decoding use
     * the same settings.
     */
    @JvmField
    val json = Json {
        // Fields a stored JSON value has but the model lacks are skipped rather than failing the
        // decode.
        ignoreUnknownKeys = true
        // Writes default field values as well, so stored JSON holds every field.
        encodeDefaults = true
    }

    /**
     * A getter, so each use reads the current DataStore flow.
     */
    private val data: Flow<Preferences> get() = context.dataStore.data

    /**
     * Each access builds a new flow object over data. The number picks which stored value
     * IndexedFlowMapper yields.
     */
    val libraryBooksFlow: Flow<List<LibraryBook>> get() = IndexedFlowMapper(data, this, 0) as Flow<List<LibraryBook>>
    val collectionsFlow: Flow<List<BookCollection>> get() = IndexedFlowMapper(data, this, 1) as Flow<List<BookCollection>>
    val bookmarksFlow: Flow<List<Bookmark>> get() = IndexedFlowMapper(data, this, 2) as Flow<List<Bookmark>>
    val readerSettingsFlow: Flow<ReaderSettings> get() = IndexedFlowMapper(data, this, 3) as Flow<ReaderSettings>
    val themeModeFlow: Flow<String> get() = PreferenceFlow(data, 0) as Flow<String>
    val defaultFormatFlow: Flow<String> get() = PreferenceFlow(data, 1) as Flow<String>
    /**
     * Nullable: the key may never have been written.
     */
    val lastOpenedBookIdFlow: Flow<Int?> get() = PreferenceFlow(data, 2) as Flow<Int?>
    /**
     * Emits null while no folder is set; SetCustomDirectoryEdit removes the key on null.
     */
    val customDirectory: Flow<String?> get() = data.map { it[customDirectoryKey] }

    /** Every library entry as downloaded, keyed "<bookId>-<format>" (BookLambdas kind 9). */
    val bookState: Flow<BookState> get() = libraryBooksFlow.map { books ->
        BookState(books.associate { BookLambdas(9)(it) as String to DownloadProgress(DownloadStatus.DOWNLOADED, 100, localFilePath = it.filePath) })
    }

    /**
     * The flow builder makes each collector start its own collection of bookmarksFlow.
     */
    fun bookmarksFor(bookId: Int): Flow<List<Bookmark>> =
        flow { bookmarksFlow.collect(LibraryFlowCollector(this, bookId, 0)) }

    // Read through the store's write queue (an unchanged update writes nothing), so a position saved just
    // before, such as a bookmark opened from the details screen, is the one the reader gets.
    suspend fun getPosition(bookId: Int, format: String): ReadingPosition? =
        KeyedFlow(flow { emit(context.dataStore.updateData { it }) }, this, bookId, format).first() as ReadingPosition?

    suspend fun saveReadingPosition(position: ReadingPosition) {
        // The whole block runs as one DataStore transaction. If it throws, nothing is written.
        context.dataStore.edit { SaveReadingPosition(this, position)(it) }
    }

    suspend fun saveBookmark(bookmark: Bookmark) {
        // The null completion is fine because DataStore calls invoke, which creates a fresh edit
        // with its own continuation.
        context.dataStore.edit(AddBookmarkEdit(this, bookmark, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun removeBookmark(bookmark: Bookmark) {
        context.dataStore.edit { RemoveBookmark(this, bookmark)(it) }
    }

    suspend fun saveSettings(settings: ReaderSettings) {
        context.dataStore.edit(SaveReaderSettingsEdit(this, settings, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun setThemeMode(mode: String) {
        context.dataStore.edit(SetThemeModeEdit(mode, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun setDefaultFormat(format: String) {
        context.dataStore.edit(SetDefaultFormatEdit(format, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun setCustomDirectory(uri: String?) {
        // Passing null clears the custom folder instead of storing a value.
        context.dataStore.edit(SetCustomDirectoryEdit(uri, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun addLibraryBook(book: LibraryBook) {
        context.dataStore.edit(BookPrefsUpdate(this, book))
    }

    suspend fun updateLibraryBook(bookId: Int, format: String, transform: (LibraryBook) -> LibraryBook) {
        context.dataStore.edit { LibraryBookUpdater(this, bookId, format, transform)(it) }
    }

    suspend fun markOpened(bookId: Int, format: String) =
        updateLibraryBook(bookId, format, BookLambdas(0) as (LibraryBook) -> LibraryBook)

    suspend fun toggleFavorite(bookId: Int, format: String) =
        updateLibraryBook(bookId, format, BookLambdas(1) as (LibraryBook) -> LibraryBook)

    /**
     * Kind 0 adds the collection id to the book. Kind 1, below, removes it.
     */
    suspend fun addToCollection(bookId: Int, format: String, collectionId: String) =
        updateLibraryBook(bookId, format, CollectionIdEdit(collectionId, 0) as (LibraryBook) -> LibraryBook)

    suspend fun removeFromCollection(bookId: Int, format: String, collectionId: String) =
        updateLibraryBook(bookId, format, CollectionIdEdit(collectionId, 1) as (LibraryBook) -> LibraryBook)

    /**
     * Takes the preferences itself instead of opening an edit, so it runs inside the caller's
     * transaction. It must only be called from within a dataStore.edit block.
     */
    suspend fun removeLibraryBook(id: Int, format: String, prefs: MutablePreferences) =
        RemoveLibraryBook(this, id, format)(prefs)

    suspend fun addCollection(name: String) {
        context.dataStore.edit(AddCollectionUpdate(this, name))
    }

    suspend fun renameCollection(id: String, name: String) {
        context.dataStore.edit { RenameCollection(this, id, name)(it) }
    }

    /** Removes the collection and takes its id off every book in one edit. */
    suspend fun removeCollection(id: String) {
        // If the library JSON is unreadable, RemoveCollectionIdUpdate returns without writing. The
        // collection removal above is still committed.
        context.dataStore.edit {
            RemoveCollectionUpdate(this, id)(it)
            RemoveCollectionIdUpdate(this, id)(it)
        }
    }

    companion object {
        /**
         * Changing any key name here leaves existing stored data under the old name, where nothing
         * reads it.
         */
        @JvmField val libraryBooks = stringPreferencesKey("library_books")
        @JvmField val collections = stringPreferencesKey("collections")
        @JvmField val bookmarks = stringPreferencesKey("bookmarks")
        @JvmField val readerSettings = stringPreferencesKey("reader_settings")
        @JvmField val readingPositions = stringPreferencesKey("reading_positions")
        @JvmField val themeMode = stringPreferencesKey("theme_mode")
        @JvmField val defaultFormat = stringPreferencesKey("default_format")
        /**
         * The only Int key; every other value here is stored as a string.
         */
        @JvmField val lastOpenedBookId = intPreferencesKey("last_opened_book_id")
        @JvmField val customDirectoryKey = stringPreferencesKey("custom_directory")
    }
}

/** What bookState emits: download progress keyed "<bookId>-<format>". */
data class BookState(val downloads: Map<String, DownloadProgress>)
