package app.features.library

import android.net.Uri
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.book.parser.BookParser
import app.prefs.AppDatabase
import app.prefs.dataStore
import app.reader.model.LibraryTab
import com.alledor.app.core.models.LibraryBook
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LibraryViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var db: AppDatabase
    private lateinit var vm: LibraryViewModel

    @Before
    fun setUp() {
        db = AppDatabase(context)
        runBlocking {
            db.context.dataStore.edit { it.clear() }
            db.addLibraryBook(LibraryBook(id = 1, title = "One", author = "A", format = "fb2", filePath = "/books/1.fb2"))
            db.addLibraryBook(LibraryBook(id = 2, title = "Two", author = "B", format = "epub", filePath = "/books/2.epub"))
        }
        vm = LibraryViewModel(db, BookParser(context))
        awaitState { it.allBooks.size == 2 }
    }

    /** Runs the main looper until the view model's state satisfies the condition. */
    private fun awaitState(condition: (LibraryUiState) -> Boolean): LibraryUiState {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = vm.uiState.value
            if (condition(state)) return state
            check(System.currentTimeMillis() < end) { "state not reached: $state" }
            Thread.sleep(10)
        }
    }

    @Test
    fun tabsShowAllFavouritesAndRecent() {
        vm.onAction(TabSelected(LibraryTab.FAVORITES))
        assertEquals(LibraryTab.FAVORITES, vm.uiState.value.currentTab)
        SealedInstantResult(vm, 10)(2, "epub")
        SealedInstantResult(vm, 3)(1, "fb2")
        val state = awaitState { it.downloadedBooks.isNotEmpty() && it.recentlyReadBooks.isNotEmpty() }
        assertEquals(listOf(2), state.downloadedBooks.map { it.id })
        assertEquals(listOf(1), state.recentlyReadBooks.map { it.id })
        assertEquals(2, state.allBooks.size)
    }

    @Test
    fun openingABookGivesItsIdFormatAndPathAndMarksItRead() {
        val book = vm.uiState.value.allBooks.first { it.id == 2 }
        var opened: Triple<Int, String, String>? = null
        LibraryItemAction(0, { id: Int, format: String, path: String -> opened = Triple(id, format, path) }, book)()
        BookItemAction(SealedInstantResult(vm, 8), book, 2)()
        assertEquals(Triple(2, "epub", "/books/2.epub"), opened)
        assertEquals(listOf(2), awaitState { it.recentlyReadBooks.isNotEmpty() }.recentlyReadBooks.map { it.id })
    }

    @Test
    fun deleteDialogCancelKeepsTheBookAndConfirmRemovesIt() {
        SealedInstantResult(vm, 2)(1, "fb2")
        assertTrue(vm.uiState.value.isDeleteBookDialogOpen)
        ViewModelAction(vm, 3).invoke()
        assertFalse(vm.uiState.value.isDeleteBookDialogOpen)
        SealedInstantResult(vm, 2)(1, "fb2")
        ViewModelAction(vm, 5).invoke()
        val state = awaitState { it.allBooks.size == 1 && !it.isDeleteBookDialogOpen }
        assertEquals(listOf(2), state.allBooks.map { it.id })
    }

    @Test
    fun importedFileIsParsedAndListed() {
        val file = File(context.cacheDir, "story.txt").apply { writeText("First line\n\nSecond paragraph of the story.\n") }
        runBlocking { ImportFileCoroutine(context, Uri.fromFile(file), vm, null).invoke(this) }
        val state = awaitState { it.allBooks.size == 3 }
        val imported = state.allBooks.last()
        assertEquals("txt", imported.format)
        assertEquals(Uri.fromFile(file).toString(), imported.filePath)
    }

    @Test
    fun collectionsAreCreatedRenamedSelectedAndDeleted() {
        vm.onEvent(AlternateEvent)
        assertTrue(vm.uiState.value.isCreateCollectionDialogOpen)
        StringActionHandler(vm, 0)("Fiction")
        StringActionHandler(vm, 0)("Poems")
        val created = awaitState { it.collections.size == 2 && !it.isCreateCollectionDialogOpen }.collections
        val fiction = created.first { it.name == "Fiction" }.id
        val poems = created.first { it.name == "Poems" }.id

        StringActionHandler(vm, 2)(fiction)
        assertTrue(vm.uiState.value.isRenameCollectionDialogOpen)
        SubmitTextAction(0, androidx.compose.runtime.mutableStateOf(" Novels "), { vm.add(RenameCollectionAction(it)) })()
        awaitState { state -> state.collections.any { it.name == "Novels" } && !state.isRenameCollectionDialogOpen }

        StringActionHandler(vm, 1)(fiction)
        assertEquals(fiction, vm.uiState.value.selectedCollectionId)

        StringActionHandler(vm, 3)(poems)
        assertEquals(listOf("Novels"), awaitState { it.collections.size == 1 }.collections.map { it.name })
    }

    @Test
    fun aBookIsPutIntoACollectionAndTakenOut() {
        StringActionHandler(vm, 0)("Fiction")
        val id = awaitState { it.collections.size == 1 }.collections.single().id
        vm.add(CollectionMembershipAction(1, "fb2", id, true))
        assertEquals(listOf(id), awaitState { s -> s.allBooks.any { it.collectionIds.isNotEmpty() } }.allBooks.first { it.id == 1 }.collectionIds)
        vm.add(CollectionMembershipAction(1, "fb2", id, false))
        awaitState { s -> s.allBooks.all { it.collectionIds.isEmpty() } }
        // Deleting a collection takes its id off the books that held it.
        vm.add(CollectionMembershipAction(2, "epub", id, true))
        awaitState { s -> s.allBooks.any { it.collectionIds.isNotEmpty() } }
        StringActionHandler(vm, 3)(id)
        awaitState { s -> s.collections.isEmpty() && s.allBooks.all { it.collectionIds.isEmpty() } }
    }
}
