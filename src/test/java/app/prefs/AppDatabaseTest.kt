/*
 * Tests AppDatabase's DataStore-backed storage directly under Robolectric, without any UI. Each
 * test builds a database on the application context, empties the store, calls the write methods
 * and reads back the first value of the matching flows. The cases cover library rows keyed by id
 * and format, reading positions, and collections together with their links to books. They also
 * cover bookmarks, settings defaults, and stored lists that fail to parse, which must survive
 * every edit unchanged.
 */
package app.prefs

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.LibraryBook
import com.alledor.app.core.models.ReaderSettings
import com.alledor.app.core.models.ReadingPosition
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun clear() = runBlocking {
        db = AppDatabase(ApplicationProvider.getApplicationContext())
        // The store is shared within the process, so it is emptied here to keep one test's data
        // out of the next.
        db.context.dataStore.edit { it.clear() }
        // edit returns the Preferences it wrote; ending on Unit makes runBlocking return Unit, as
        // JUnit wants of a @Before method.
        Unit
    }

    @Test
    fun libraryBookIsAddedReplacedAndUpdated() = runBlocking {
        db.addLibraryBook(LibraryBook(id = 7, title = "A", format = "fb2"))
        // Same id and format as A, so B takes A's row, while C with epub is a second row; the list
        // ends as [B, C].
        db.addLibraryBook(LibraryBook(id = 7, title = "B", format = "fb2"))
        db.addLibraryBook(LibraryBook(id = 7, title = "C", format = "epub"))
        // These act on the fb2 row only: B becomes a favourite with a read date, and C keeps false
        // and 0.
        db.toggleFavorite(7, "fb2")
        db.markOpened(7, "fb2")
        val books = db.libraryBooksFlow.first()
        assertEquals(listOf("B", "C"), books.map { it.title })
        assertTrue(books[0].isFavorite && books[0].lastReadDate > 0)
        assertTrue(!books[1].isFavorite && books[1].lastReadDate == 0L)
        // Download keys join id and format with a dash, so id 7 gives "7-fb2" and "7-epub".
        assertEquals(setOf("7-fb2", "7-epub"), db.bookState.first().downloads.keys)
    }

    @Test
    fun readingPositionIsSavedAndRestoredPerFormat() = runBlocking {
        assertNull(db.getPosition(3, "epub"))
        db.saveReadingPosition(ReadingPosition(bookId = 3, format = "epub", chapterIndex = 1))
        // The second save for the same book and format replaces the first, so chapter 4 and offset
        // 120 are read back.
        db.saveReadingPosition(ReadingPosition(bookId = 3, format = "epub", chapterIndex = 4, textOffset = 120))
        val position = db.getPosition(3, "epub")!!
        assertEquals(4, position.chapterIndex)
        assertEquals(120, position.textOffset)
        // Positions are kept per format, so the epub save leaves fb2 with none.
        assertNull(db.getPosition(3, "fb2"))
    }

    @Test
    fun collectionsAreCreatedRenamedAndDeleted() = runBlocking {
        db.addCollection("Fiction")
        // single() fails unless exactly one collection exists.
        val id = db.collectionsFlow.first().single().id
        db.addLibraryBook(LibraryBook(id = 1, format = "txt"))
        db.addToCollection(1, "txt", id)
        db.renameCollection(id, "Novels")
        assertEquals("Novels", db.collectionsFlow.first().single().name)
        // The book lists the collection's id; removing the collection also takes that id off the
        // book.
        assertEquals(listOf(id), db.libraryBooksFlow.first().single().collectionIds)
        db.removeCollection(id)
        assertTrue(db.collectionsFlow.first().isEmpty())
        assertTrue(db.libraryBooksFlow.first().single().collectionIds.isEmpty())
    }

    @Test
    fun storedListsThatCannotBeReadAreKeptByEveryEdit() = runBlocking {
        // A JSON array cut off inside its first object, so it cannot be parsed.
        val cut = """[{"id":"a","name":"Fiction"""
        val keys = listOf(AppDatabase.collections, AppDatabase.libraryBooks, AppDatabase.bookmarks, AppDatabase.readingPositions)
        // The same unreadable value goes into all four list keys.
        db.context.dataStore.edit { prefs -> keys.forEach { prefs[it] = cut } }
        db.addCollection("Novels")
        db.renameCollection("a", "Novels")
        db.removeCollection("a")
        db.addLibraryBook(LibraryBook(id = 1, format = "txt"))
        db.toggleFavorite(1, "txt")
        // removeLibraryBook takes the Preferences of an edit already in progress, so it runs
        // inside one.
        db.context.dataStore.edit { db.removeLibraryBook(1, "txt", it) }
        db.saveBookmark(Bookmark(id = "b", bookId = 1))
        db.removeBookmark(Bookmark(id = "a", bookId = 1))
        db.saveReadingPosition(ReadingPosition(bookId = 1, format = "txt"))
        val stored = db.context.dataStore.data.first()
        // Each key must still hold exactly cut: no edit may replace an unreadable list with one of
        // its own.
        assertEquals(keys.map { cut }, keys.map { stored[it] })
    }

    @Test
    fun bookmarksOfABookComeNewestFirst() = runBlocking {
        val old = Bookmark(id = "a", bookId = 5, createdAt = 1)
        db.saveBookmark(old)
        db.saveBookmark(Bookmark(id = "b", bookId = 5, createdAt = 2))
        db.saveBookmark(Bookmark(id = "c", bookId = 6, createdAt = 3))
        // Only book 5's bookmarks come back, with createdAt 2 ("b") ahead of 1 ("a"); "c" belongs
        // to book 6.
        assertEquals(listOf("b", "a"), db.bookmarksFor(5).first().map { it.id })
        db.removeBookmark(old)
        assertEquals(listOf("b"), db.bookmarksFor(5).first().map { it.id })
    }

    @Test
    fun settingsHaveDefaultsAndAreSaved() = runBlocking {
        // Defaults before any write: "system", "epub", no directory, and a default ReaderSettings.
        assertEquals("system", db.themeModeFlow.first())
        assertEquals("epub", db.defaultFormatFlow.first())
        assertNull(db.customDirectory.first())
        assertEquals(ReaderSettings(), db.readerSettingsFlow.first())
        db.setThemeMode("dark")
        db.setDefaultFormat("fb2")
        db.setCustomDirectory("content://tree/x")
        db.saveSettings(ReaderSettings(fontSize = 24))
        assertEquals("dark", db.themeModeFlow.first())
        assertEquals("fb2", db.defaultFormatFlow.first())
        assertEquals("content://tree/x", db.customDirectory.first())
        assertEquals(24, db.readerSettingsFlow.first().fontSize)
        // Passing null removes the stored directory, so the flow reads null again.
        db.setCustomDirectory(null)
        assertNull(db.customDirectory.first())
    }
}
