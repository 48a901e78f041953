package app.reader

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import app.prefs.AppDatabase
import app.prefs.addDownloaded
import app.prefs.clear
import app.ui.drawn
import com.alledor.app.MainActivity
import com.alledor.app.core.models.ReaderSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StandInsRule

/** Reader settings and bookmarks from the app's start, in book 101 opened from the library. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class ReaderSettingsFromStartTest {
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val title = "Песня старого маяка"
    private val chapter1 = "Глава первая. Смотритель"
    private val paragraph = "На краю мыса стоял маяк, а в маяке жил смотритель Тимофей."

    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }

    /**
     * The book in the library with its file, as its download left it, and the reader settings an
     * earlier use left; Библиотека, then its row.
     */
    private fun openBook(settings: ReaderSettings = ReaderSettings()) {
        val db = AppDatabase(rule.activity.applicationContext)
        db.clear()
        runBlocking { db.saveSettings(settings) }
        db.addDownloaded(standIns.site, 101)
        rule.onNodeWithText("Библиотека").performClick()
        openFromLibrary()
    }

    private fun openFromLibrary() {
        waitFor(title)
        rule.onNodeWithText(title).performClick()
        waitFor(paragraph)
    }

    private fun screen(): Bitmap {
        rule.waitForIdle()
        return rule.activity.window.decorView.drawn()
    }

    /** The reader's background at the left margin, halfway down: 0 black to 1 white. */
    private fun backgroundLuminance() = screen().let { Color.luminance(it.getPixel(3, it.height / 2)) }

    /** Waits until the star is filled or outlined: the bookmark is written to the store off the main thread. */
    private fun waitStar(filled: Boolean) = rule.waitUntil(10_000) { starFilled() == filled }

    /** The star is filled when its centre is drawn (the outlined star is hollow there). */
    private fun starFilled(): Boolean {
        val bounds: Rect = rule.onNodeWithContentDescription("Закладка").fetchSemanticsNode().boundsInWindow
        val bitmap = screen()
        val back = Color.luminance(bitmap.getPixel(bounds.left.toInt() + 1, bounds.top.toInt() + 1))
        return Math.abs(Color.luminance(bitmap.getPixel(bounds.center.x.toInt(), bounds.center.y.toInt())) - back) > 0.2f
    }

    /** Pages of the chapter in paged mode ("page / count" in the bottom bar), or null in scroll mode. */
    private fun pageCount(): Int? = rule.onAllNodes(SemanticsMatcher("page place") { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("\\d+ / \\d+").matches(it.text) } == true
    }).fetchSemanticsNodes().firstOrNull()?.config?.get(SemanticsProperties.Text)?.first()?.text?.substringAfter("/ ")?.toInt()

    private fun fontSlider() = rule.onNode(SemanticsMatcher("font size slider") {
        it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == 12f..32f
    })

    /** The settings sheet, dragged up to its full height. */
    private fun openSettings() {
        rule.onNodeWithContentDescription("Настройки").performClick()
        rule.onNodeWithText("Тёмная").performTouchInput { swipeUp() }
        rule.waitForIdle()
    }

    @Test
    fun settingsShowAtOnceAndHoldWhenTheBookIsOpenedAgain() {
        openBook()
        assertTrue(backgroundLuminance() > 0.8f)
        openSettings()
        rule.onNodeWithText("Тёмная").performClick()
        assertTrue(backgroundLuminance() < 0.1f)

        rule.onNodeWithText("Страницы").performClick()
        rule.waitUntil(10_000) { pageCount() != null }
        val pages = pageCount()!!
        // The slider holds the size to 12..32 sp.
        fontSlider().performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        waitFor("32sp")
        rule.waitUntil(10_000) { (pageCount() ?: 0) > pages }
        val bigPages = pageCount()!!

        rule.onNodeWithText("Прокрутка").performClick()
        rule.waitUntil(10_000) { pageCount() == null }
        rule.onNodeWithText("Страницы").performClick()
        rule.waitUntil(10_000) { pageCount() == bigPages }

        // Back to the library and into the book again: dark, paged, big type.
        rule.onNodeWithContentDescription("Назад").performClick()
        openFromLibrary()
        rule.waitUntil(10_000) { pageCount() == bigPages }
        assertTrue(backgroundLuminance() < 0.1f)
    }

    /** In a long chapter (big type, as an earlier use left it), the third block at the top; the star adds a bookmark there. */
    private fun bookmarkTheThirdBlock() {
        openBook(ReaderSettings(fontSize = 32))
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(2)
        assertFalse(starFilled())
        rule.onNodeWithContentDescription("Закладка").performClick()
        waitFor("Закладка добавлена")
        waitStar(true)
    }

    private fun openBookmarks() {
        rule.onNodeWithContentDescription("Книга").performClick()
        rule.onNodeWithText("Закладки").performClick()
    }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun theStarAddsABookmarkOfThePlaceAndTakesItAway() {
        bookmarkTheThirdBlock()
        openBookmarks()
        rule.onNode(hasText(chapter1) and hasText(paragraph)).assertExists()
        back()
        rule.onNodeWithContentDescription("Закладка").performClick()
        waitFor("Закладка удалена")
        waitStar(false)
    }

    @Test
    fun aBookmarkOfTheListIsGoneToAndDeleted() {
        bookmarkTheThirdBlock()
        rule.onNodeWithText("След.").performClick()
        waitFor("Глава вторая. Тетрадь")
        waitStar(false)

        openBookmarks()
        rule.onNode(hasText(chapter1) and hasText(paragraph)).performClick()
        rule.waitUntil(10_000) { !shown("Закладки") && shown(chapter1) }
        waitStar(true)

        openBookmarks()
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText(paragraph))).performClick()
        waitFor("Закладок нет")
        waitFor("Закладка удалена")
        back()
        rule.waitUntil(10_000) { !shown("Закладок нет") }
        waitStar(false)
    }
}
