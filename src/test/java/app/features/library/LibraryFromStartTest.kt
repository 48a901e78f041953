package app.features.library

import android.app.Activity
import android.content.Intent
import android.provider.DocumentsContract
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.prefs.AppDatabase
import app.prefs.addDownloaded
import app.prefs.clear
import com.alledor.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.FileDocumentsProvider
import stubs.HostStandIns
import stubs.StandInsRule

/** The library from the app's start: its tabs, a favourite, opening, deleting and importing a book. */
@RunWith(RobolectricTestRunner::class)
class LibraryFromStartTest {
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** Two books that earlier downloads from the site stand-in left in the library; then the library. */
    @Before
    fun openLibraryWithTwoBooks() {
        val db = AppDatabase(rule.activity.applicationContext)
        db.clear()
        for (id in listOf(101, 102)) db.addDownloaded(standIns.site, id, author = "Ирина Лесная")
        rule.onNodeWithText("Библиотека").performClick()
        waitFor("Песня старого маяка")
        waitFor("Северный ветер")
    }

    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }
    private fun waitGone(text: String) = rule.waitUntil(10_000) { !shown(text) }

    /** A book row's own buttons: 0 its favourite toggle, 1 its menu. */
    private fun rowButton(title: String, index: Int) =
        rule.onAllNodes(hasClickAction() and hasParent(hasAnyChild(hasText(title))), useUnmergedTree = true)[index]

    /** Opens [title] from the all-books tab and waits for the reader. */
    private fun open(title: String) {
        rule.onNodeWithText("Все").performClick()
        rule.onNodeWithText(title).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription("Назад")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Leaves the reader for the recent tab. */
    private fun backToRecent() {
        rule.onNodeWithContentDescription("Назад").performClick()
        rule.onNodeWithText("Недавние").performClick()
    }

    @Test
    fun aFavouriteShowsUnderFavourites() {
        rule.onNodeWithText("Избранное").performClick()
        waitFor("Нет избранных")
        rule.onNodeWithText("Все").performClick()
        rowButton("Северный ветер", 0).performClick()
        rule.onNodeWithText("Избранное").performClick()
        waitFor("Северный ветер")
        assertEquals(false, shown("Песня старого маяка"))
    }

    @Test
    fun anOpenedBookShowsInTheReaderAndUnderRecentNewestFirst() {
        rule.onNodeWithText("Недавние").performClick()
        waitFor("История пуста")
        open("Песня старого маяка")
        backToRecent()
        waitFor("Песня старого маяка")
        assertEquals(false, shown("Северный ветер"))
        open("Северный ветер")
        // The reader route has the book's file: its first chapter's text shows.
        waitFor("Ветер пришёл с севера в последний день осени.")
        backToRecent()
        waitFor("Северный ветер")
        val top = { title: String -> rule.onNodeWithText(title).getBoundsInRoot().top }
        assertTrue(top("Северный ветер") < top("Песня старого маяка"))
    }

    @Test
    fun theDeleteDialogCancelsOrRemovesTheBook() {
        rowButton("Северный ветер", 1).performClick()
        rule.onNodeWithText("Удалить").performClick()
        rule.onNodeWithText("Отмена").performClick()
        waitGone("Отмена")
        assertTrue(shown("Северный ветер"))
        rowButton("Северный ветер", 1).performClick()
        rule.onNodeWithText("Удалить").performClick() // the menu item, then the dialog's confirm
        rule.onNodeWithText("Удалить").performClick()
        waitGone("Северный ветер")
        assertTrue(shown("Песня старого маяка"))
    }

    @Test
    fun aFileFromTheDocumentPickerIsImportedAndListed() {
        // The file the user picks: book 103's FB2 from the site stand-in, in the documents provider.
        val resolver = rule.activity.contentResolver
        val folder = DocumentsContract.buildDocumentUriUsingTree(HostStandIns.TREE_URI, DocumentsContract.getTreeDocumentId(HostStandIns.TREE_URI))
        val created = DocumentsContract.createDocument(resolver, folder, "application/octet-stream", "103.fb2")!!
        resolver.openOutputStream(created)!!.use { it.write(standIns.site.file(standIns.site.books.getValue(103), "fb2")) }
        val picked = DocumentsContract.buildDocumentUri(FileDocumentsProvider.AUTHORITY, DocumentsContract.getDocumentId(created))

        rule.onNodeWithContentDescription("Импорт книги").performClick()
        val activity = shadowOf(rule.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The third row is below the screen's end: the list scrolls to it once it is there.
        rule.waitUntil(10_000) {
            runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Ледяная гавань")) }.isSuccess
        }
    }
}
