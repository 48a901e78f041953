package app.bookdetails

import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.belnevo.BelnevoClient
import app.prefs.AppDatabase
import app.prefs.dataStore
import app.reader.model.BookFormat
import app.reader.model.BookInfoResult
import app.reader.model.DownloadStatus
import app.reader.model.ErrorState
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.LibraryBook
import com.sun.net.httpserver.HttpServer
import continuations.BookRepository
import continuations.BookmarkRepository
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookDetailsViewModelTest {
    private lateinit var server: HttpServer

    /** A book page shaped as the site stand-in (stubs/SiteStub.java) writes it. */
    private val page = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>Тихая гавань</title></head><body>
        <header><a href="/">Библиотека</a> <a href="/b/1">Книга дня</a></header>
        <nav><a href="/g/sf">Фантастика</a> <a href="/a/1">Автор месяца</a></nav>
        <div id="main">
        <h1>Тихая гавань</h1>
        <p><a href="/a/11">Ирина Лесная</a></p>
        <img src="/b/101/cover" alt="Обложка"/>
        <h2>Аннотация</h2>
        <p>Смотритель маяка находит в бурю лодку без гребцов.</p>
        <p>Жанры: <a href="/g/adv">Приключения</a>, <a href="/g/sf">Фантастика</a></p>
        <p>Скачать: <a href="/b/101/fb2">(fb2)</a></p>
        </div></body></html>"""

    @Before
    fun startSite() {
        // The app's base_url resource points at 127.0.0.1:8089.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0)
        server.createContext("/") { ex ->
            val body = page.toByteArray()
            if (ex.requestURI.path == "/b/101") {
                ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            } else {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            }
        }
        server.start()
    }

    @After
    fun stopSite() = server.stop(0)

    private fun awaitMain(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loadsTheBookPageBookmarksAndLibraryState() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = AppDatabase(context)
        runBlocking {
            db.context.dataStore.edit { it.clear() }
            db.addLibraryBook(LibraryBook(id = 101, title = "Тихая гавань", format = "fb2", filePath = "/books/101.fb2"))
            db.saveBookmark(Bookmark(bookId = 101, chapterIndex = 2, text = "older", createdAt = 1))
            db.saveBookmark(Bookmark(bookId = 101, chapterIndex = 3, text = "newer", createdAt = 2))
            db.saveBookmark(Bookmark(bookId = 7, text = "other book"))
        }
        val vm = BookDetailsViewModel(BookmarkRepository(), BookRepository(BelnevoClient(context), context, db), db)
        runBlocking { vm.load(101, null) }

        val info = (vm.uiState.value.uiState as BookInfoResult).bookInfo
        assertEquals("Тихая гавань", info.title)
        assertEquals("Ирина Лесная", info.author)
        assertEquals("Смотритель маяка находит в бурю лодку без гребцов.", info.annotation)
        assertEquals(listOf("Приключения", "Фантастика"), info.genres.map { it.name })
        awaitMain { vm.uiState.value.bookmarks.size == 2 && vm.uiState.value.downloads.isNotEmpty() }
        assertEquals(listOf("newer", "older"), vm.uiState.value.bookmarks.map { it.text })
        val fb2 = vm.uiState.value.downloads.getValue(BookFormat.FB2)
        assertEquals(DownloadStatus.DOWNLOADED, fb2.status)
        assertEquals("/books/101.fb2", fb2.localFilePath)

        vm.onEvent(BookmarksEvent.Select(vm.uiState.value.bookmarks[0]))
        awaitMain { vm.uiState.value.bookmarks.map { it.text } == listOf("older") }

        // A book the site does not have ends as an error.
        runBlocking { vm.load(999, null) }
        assertEquals(ErrorState::class, vm.uiState.value.uiState::class)
    }
}
