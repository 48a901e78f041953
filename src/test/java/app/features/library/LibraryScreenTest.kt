package app.features.library

import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import app.book.parser.BookParser
import app.prefs.AppDatabase
import app.prefs.dataStore
import org.robolectric.Robolectric
import com.alledor.app.core.models.LibraryBook
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun waitForText(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun tabsListTheBooksAndARowOpensItsBook() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val db = AppDatabase(activity.applicationContext)
        runBlocking {
            db.context.dataStore.edit { it.clear() }
            db.addLibraryBook(LibraryBook(id = 5, title = "Первая книга", author = "Автор", format = "fb2", filePath = "/books/5.fb2"))
        }
        val vm = LibraryViewModel(db, BookParser(activity.applicationContext))
        var opened: Triple<Int, String, String>? = null
        activity.setContent { LibraryScreen(vm) { id, format, path -> opened = Triple(id, format, path) } }
        waitForText("Первая книга")

        rule.onNodeWithText("Недавние").performClick()
        waitForText("История пуста")
        rule.onNodeWithText("Все").performClick()
        waitForText("Первая книга")
        rule.onNodeWithText("Первая книга").performClick()
        rule.waitForIdle()
        assertEquals(Triple(5, "fb2", "/books/5.fb2"), opened)

        rule.onNodeWithText("Недавние").performClick()
        waitForText("Первая книга")
        rule.onNodeWithText("Избранное").performClick()
        waitForText("Нет избранных")
    }
}
