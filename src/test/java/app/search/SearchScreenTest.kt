package app.search

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.alledor.app.MainActivity
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search screen from the app's start, against fixed site pages (FakeSite). */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule(order = 0) val site = FakeSiteRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** Types [query], lets the debounce pass and waits for [expected] to show. */
    private fun search(query: String, expected: String) {
        rule.onNode(hasSetTextAction()).performTextInput(query)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(expected)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun titleSearchShowsTheMatchingBooks() {
        search("Море", "Море и небо")
        rule.onNodeWithText("Морской путь").assertIsDisplayed()
        rule.onNodeWithText("Иван Орлов").assertIsDisplayed()
    }

    @Test
    fun authorAndSeriesModesSearchTheirPages() {
        rule.onNodeWithText("Автор").performClick()
        search("Петрова", "Лесные тропы")
        rule.onNodeWithText("Море и небо").assertIsDisplayed()

        rule.onNodeWithContentDescription("Очистить").performClick()
        rule.onNodeWithText("Серия").performClick()
        search("Хроники", "Хроники Севера")
        rule.onNodeWithText("Серии").assertIsDisplayed()
        rule.onNodeWithText("Книг: 3").assertIsDisplayed()
    }

    @Test
    fun unknownQueryShowsTheEmptyState() {
        search("Нетакойкниги", "Ничего не найдено")
    }

    /** The fetchers log a failed request and give no books, so a stopped site reads as no results. */
    @Test
    fun aStoppedSiteShowsTheEmptyState() {
        site.server.stop(0)
        search("Море", "Ничего не найдено")
    }

    @Test
    fun clearEmptiesTheField() {
        search("Море", "Море и небо")
        rule.onNodeWithContentDescription("Очистить").performClick()
        rule.onNode(hasSetTextAction() and hasText("Море")).assertDoesNotExist()
        rule.onNodeWithText("Введите название книги").assertIsDisplayed()
    }

    @Test
    fun aBookOpensItsDetailsWithItsTitle() {
        search("Море", "Морской путь")
        rule.onNodeWithText("Морской путь").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Морской путь")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).assertDoesNotExist()
    }
}
