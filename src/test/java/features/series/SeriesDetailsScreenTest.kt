package features.series

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.belnevo.BelnevoClient
import app.search.FakeSiteRule
import com.alledor.app.MainActivity
import continuations.SeriesRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Series details from the app's start: series search, a click on a series, its books, a book, back. */
@RunWith(RobolectricTestRunner::class)
class SeriesDetailsScreenTest {
    @get:Rule(order = 0) val site = FakeSiteRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openSeries(title: String) {
        rule.onNodeWithText("Серия").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Хроники")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitFor(title)
        rule.onNodeWithText(title).performClick()
    }

    @Test
    fun aSeriesShowsItsBooksInOrderWithTheirNumbers() {
        openSeries("Хроники Севера")
        waitFor("Первый снег")
        val tops = listOf("Первый снег", "Вторая зима", "Третья весна").map {
            rule.onNodeWithText(it).getBoundsInRoot().top
        }
        assertEquals(tops.sorted(), tops)
        rule.onNodeWithText("1.").assertIsDisplayed()
        rule.onNodeWithText("3.").assertIsDisplayed()
    }

    @Test
    fun aBookOfTheSeriesOpensItsDetails() {
        openSeries("Хроники Севера")
        waitFor("Вторая зима")
        rule.onNodeWithText("Вторая зима").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Первый снег")).fetchSemanticsNodes().isEmpty() }
        rule.waitUntil(10_000) { runCatching { rule.onAllNodes(hasText("Вторая зима")).onFirst().assertIsDisplayed() }.isSuccess }
    }

    @Test
    fun backReturnsToTheSearchResults() {
        openSeries("Хроники Севера")
        waitFor("Первый снег")
        rule.onNodeWithContentDescription("Назад").performClick()
        waitFor("Хроники пустоты")
        rule.onNode(hasSetTextAction() and hasText("Хроники")).assertIsDisplayed()
    }

    @Test
    fun aSeriesWithoutBooksShowsTheError() {
        openSeries("Хроники пустоты")
        waitFor("Не удалось загрузить книги серии")
    }

    @Test
    fun seriesBooksAreOrderedByTheirNumber() = runBlocking {
        val books = SeriesRepository(BelnevoClient(ApplicationProvider.getApplicationContext()))("7")
        assertEquals(listOf(1, 2, 3), books.map { it.seriesIndex })
        assertTrue(books.all { it.author == "Анна Петрова" })
    }
}
