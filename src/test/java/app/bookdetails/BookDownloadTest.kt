package app.bookdetails

import android.net.Uri
import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.belnevo.BelnevoClient
import app.prefs.AppDatabase
import app.prefs.dataStore
import app.reader.model.BookFormat
import app.reader.model.DownloadStatus
import continuations.BookRepository
import continuations.BookmarkRepository
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.FileDownloadsProvider
import stubs.HostStandIns
import stubs.SiteStub

/** Downloads formats from the site stand-in through the details view model, then opens one. */
@RunWith(RobolectricTestRunner::class)
class BookDownloadTest {
    private val stub = SiteStub(Paths.get("stubs/catalog"))

    @Before
    fun start() {
        stub.start(8089)
        HostStandIns.register(Files.createTempDirectory("downloads").toFile())
    }

    @After
    fun stop() = stub.stop()

    private fun awaitMain(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun downloadsWithProgressKeepsInLibraryAndOpens() {
        val context = RuntimeEnvironment.getApplication()
        val db = AppDatabase(context)
        runBlocking { db.context.dataStore.edit { it.clear() } }
        val vm = BookDetailsViewModel(BookmarkRepository(), BookRepository(BelnevoClient(context), context, db), db)
        runBlocking { vm.load(104, null) }

        val statuses = LinkedHashSet<DownloadStatus>()
        vm.onEvent(BookmarksEvent.FormatSelected(BookFormat.FB2))
        awaitMain {
            vm.uiState.value.downloads[BookFormat.FB2]?.let { statuses.add(it.status) }
            statuses.contains(DownloadStatus.DOWNLOADED)
        }
        assertEquals(listOf(DownloadStatus.DOWNLOADING, DownloadStatus.DOWNLOADED), statuses.toList())
        val fb2 = vm.uiState.value.downloads.getValue(BookFormat.FB2)
        assertEquals(100, fb2.percent)
        val file = FileDownloadsProvider.fileOf(HostStandIns.downloads, Uri.parse(fb2.localFilePath))
        assertEquals(stub.file(stub.books[104]!!, "fb2").toList(), file.readBytes().toList())
        assertTrue(runBlocking { db.visualsFlow.first() }.any { it.id == 104 && it.format == "fb2" })

        // The book has no MOBI on the site: that download ends as an error.
        vm.onEvent(BookmarksEvent.FormatSelected(BookFormat.MOBI))
        awaitMain { vm.uiState.value.downloads[BookFormat.MOBI]?.status == DownloadStatus.ERROR }

        // The open button hands the saved file and its format to the reader route.
        var opened: Pair<String, String>? = null
        OpenDownloadAction(fb2, { path: String, format: String -> opened = path to format }, BookFormat.FB2, 0).invoke()
        assertEquals(fb2.localFilePath to "fb2", opened)

        // A second view model of the same book sees the download as already done.
        val again = BookDetailsViewModel(BookmarkRepository(), BookRepository(BelnevoClient(context), context, db), db)
        runBlocking { again.load(104, null) }
        awaitMain { again.uiState.value.downloads[BookFormat.FB2]?.status == DownloadStatus.DOWNLOADED }
    }
}
