/*
 * Drives the collections screen of MainActivity through Compose UI tests under Robolectric,
 * starting from one library book. Before each test the store is cleared, book 102 is written with
 * addDownloaded, the library tab is opened, its title is awaited, and then the collections tab is
 * chosen, so every test begins there. Small helpers poll the semantics tree for text with a
 * ten-second limit. The create, collectionMenu and moveSheet helpers wrap the dialogs and menus,
 * and each test checks only what the screen shows.
 */
package app.features.library

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso.pressBack
import app.prefs.AppDatabase
import app.prefs.addDownloaded
import app.prefs.clear
import com.alledor.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandInsRule

/** Collections from the app's start: create, rename, delete, and a book put into one and taken out. */
@RunWith(RobolectricTestRunner::class)
class CollectionsFromStartTest {
    /**
     * Order 0 makes StandInsRule apply before the activity rule, so what it sets up is already in
     * place when MainActivity launches at order 1.
     */
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** A book an earlier download from the site stand-in left in the library; then the collections tab. */
    @Before
    fun openCollectionsWithALibraryBook() {
        // Built on the launched activity's context so it reaches the store the running app reads;
        // clearing it keeps rows and collections from an earlier test out.
        val db = AppDatabase(rule.activity.applicationContext)
        db.clear()
        db.addDownloaded(standIns.site, 102, author = "Ирина Лесная")
        rule.onNodeWithText("Библиотека").performClick()
        // The switch to collections waits for the seeded title, so the book has loaded before any
        // test goes on.
        waitFor("Северный ветер")
        rule.onNodeWithText("Коллекции").performClick()
    }

    /**
     * hasText with no other arguments needs the whole text to match, so shown("Сказки") is false
     * when the only row reads "Сказки мира".
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    /**
     * waitUntil throws once 10_000 ms pass without the condition holding, which fails the test.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }
    private fun waitGone(text: String) = rule.waitUntil(10_000) { !shown(text) }

    /**
     * Precondition: the collections tab is showing; the call returns only once the new name is
     * listed.
     */
    private fun create(name: String) {
        rule.onNodeWithContentDescription("Новая коллекция").performClick()
        rule.onNode(hasSetTextAction()).performTextInput(name)
        rule.onNodeWithText("Создать").performClick()
        waitFor(name)
    }

    /** Opens the menu of the collection row named [name] and picks [item]. */
    private fun collectionMenu(name: String, item: String) {
        // In the unmerged tree this matches the clickable nodes beside the name's text inside its
        // row; the first of them is clicked to open the menu, and then the item is picked by its
        // text.
        rule.onAllNodes(hasClickAction() and hasParent(hasAnyChild(hasText(name))), useUnmergedTree = true).onFirst().performClick()
        rule.onNodeWithText(item).performClick()
    }

    /** Opens the move-to-collection sheet of the book row titled [title]. */
    private fun moveSheet(title: String) {
        // Index 1 clicks the second clickable node beside the title, which throws if the row has
        // fewer than two.
        rule.onAllNodes(hasClickAction() and hasParent(hasAnyChild(hasText(title))), useUnmergedTree = true)[1].performClick()
        rule.onNodeWithText("В коллекцию").performClick()
        // Waiting for the sheet's heading makes sure it is open before the caller picks an entry.
        waitFor("Перенести в коллекцию")
    }

    @Test
    fun twoCollectionsAreCreatedAndABlankNameCannotBe() {
        rule.onNodeWithContentDescription("Новая коллекция").performClick()
        // With no text the create button is disabled; three spaces leave it disabled, so a blank
        // name counts as empty.
        rule.onNodeWithText("Создать").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("Создать").assertIsNotEnabled()
        // Text input appends, so the spaces are cleared before the real name is typed.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("Сказки")
        rule.onNodeWithText("Создать").assertIsEnabled().performClick()
        waitFor("Сказки")
        create("Детективы")
        // The first collection is still listed after the second is made, so creating one does not
        // replace another.
        assertEquals(true, shown("Сказки"))
    }

    @Test
    fun oneCollectionIsRenamedAndTheOtherDeleted() {
        create("Сказки")
        create("Детективы")
        collectionMenu("Сказки", "Переименовать")
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("Сказки мира")
        rule.onNodeWithText("Сохранить").performClick()
        waitFor("Сказки мира")
        // Exact matching is what lets this pass: "Сказки мира" is shown, but no node reads exactly
        // "Сказки" any more.
        waitGone("Сказки")
        collectionMenu("Детективы", "Удалить")
        waitGone("Детективы")
        assertEquals(true, shown("Сказки мира"))
    }

    @Test
    fun aBookIsPutIntoACollectionListedUnderItAndTakenOut() {
        create("Сказки")
        rule.onNodeWithText("Все").performClick()
        moveSheet("Северный ветер")
        // Requiring a click action as well as the text narrows the match, since onNode fails if
        // more than one node matches.
        rule.onNode(hasText("Сказки") and hasClickAction()).performClick()
        // The check mark marks the entry the book is now in; back then closes the sheet.
        waitFor("✓")
        pressBack()

        rule.onNodeWithText("Коллекции").performClick()
        rule.onNodeWithText("Сказки").performClick()
        waitFor("Северный ветер")
        // An exact match on "1", the count shown for the collection holding one book.
        assertEquals(true, shown("1"))

        // A click on the marked collection in the sheet takes the book out.
        moveSheet("Северный ветер")
        rule.onNodeWithText("✓").performClick()
        waitGone("✓")
        pressBack()
        // After back, the book is gone from the collection's list and the count reads "0".
        waitGone("Северный ветер")
        assertEquals(true, shown("0"))
    }
}
