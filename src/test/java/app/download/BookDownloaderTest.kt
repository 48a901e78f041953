package app.download

import android.net.Uri
import app.belnevo.BelnevoClient
import app.prefs.AppDatabase
import app.reader.model.BookFormat
import java.io.File
import java.net.BindException
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.FileDownloadsProvider
import stubs.HostStandIns
import stubs.SiteStub

/** Downloads from the site stand-in into the Downloads stand-in and into a picked folder. */
@RunWith(RobolectricTestRunner::class)
class BookDownloaderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun savesToDownloadsThenToThePickedFolder() = runBlocking {
        val root = Files.createTempDirectory("downloads").toFile()
        HostStandIns.register(root)
        val db = AppDatabase(context)
        val downloader = BookDownloader(BelnevoClient(context), context, db)
        val expected = SiteStub(Paths.get("stubs/catalog")).let { it.file(it.books[102]!!, "fb2") }
        val progress = ArrayList<Float>()

        val saved = downloader.download("102", BookFormat.FB2) { progress.add(it) }.getOrThrow()
        val file = FileDownloadsProvider.fileOf(HostStandIns.downloads, Uri.parse(saved))
        assertEquals(File(root, "downloads/Download/AlleDor/fb2/102.fb2"), file)
        assertArrayEquals(expected, file.readBytes())
        assertEquals(1f, progress.last())

        db.setCustomDirectory(HostStandIns.TREE_URI.toString())
        downloader.download("102", BookFormat.FB2) {}.getOrThrow()
        assertArrayEquals(expected, File(root, "picked/AlleDor/fb2/102").readBytes())

        val missing = downloader.download("104", BookFormat.MOBI) {}
        assertTrue(missing.isFailure)
    }

    companion object {
        private var stub: SiteStub? = null

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            stub = try {
                SiteStub(Paths.get("stubs/catalog")).also { it.start(8089) }
            } catch (e: BindException) {
                null
            }
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            stub?.stop()
        }
    }
}
