package app.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.documentfile.provider.DocumentFile
import app.prefs.AppDatabase
import app.prefs.dataStore
import app.ui.drawn
import com.alledor.app.MainActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.FileDownloadsProvider
import stubs.HostStandIns
import stubs.StandInsRule

/** The settings screen from the app's start: theme mode, default format, download folder. */
@RunWith(RobolectricTestRunner::class)
class SettingsFromStartTest {
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val db get() = AppDatabase(rule.activity.applicationContext)

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openSettings() {
        runBlocking { db.context.dataStore.edit { it.clear() } }
        rule.onNode(hasText("Настройки") and hasClickAction()).performClick()
        waitFor("Тема оформления")
    }

    /** Draws the window and reads the background at the left edge, halfway down. */
    private fun looksDark(): Boolean {
        val bitmap = rule.activity.window.decorView.drawn()
        return Color.luminance(bitmap.getPixel(2, bitmap.height / 2)) < 0.5f
    }

    /** Search → book 101 → its details screen. */
    private fun openBook() {
        rule.onNodeWithText("Поиск").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("маяка")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitFor("Песня старого маяка")
        rule.onNodeWithText("Песня старого маяка").performClick()
        waitFor("Готово к скачиванию")
    }

    /** Downloads [format] of the open book on the details screen; gives the site's bytes of it. */
    private fun download(format: String): ByteArray {
        rule.onNode(hasClickAction() and hasAnySibling(hasText("Готово к скачиванию")) and hasAnySibling(hasAnyDescendant(hasText(format))))
            .performScrollTo().performClick()
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasText("Скачано") and hasAnySibling(hasAnyDescendant(hasText(format)))).fetchSemanticsNodes().isNotEmpty()
        }
        return standIns.site.file(standIns.site.books[101]!!, format.lowercase())
    }

    @Test
    fun bottomBarOpensTheSettingsScreen() {
        openSettings()
        rule.onNodeWithText("Формат по умолчанию").assertExists()
        rule.onNodeWithText("/Download/AlleDor").assertExists()
        rule.onNodeWithText("Выбрать папку").assertExists()
        // The last card: the app's name and the manifest's version.
        rule.onNodeWithText("1.0").performScrollTo().assertIsDisplayed()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkModeDarkensTheAppAndStaysAfterARestart() {
        openSettings()
        assertFalse(looksDark())
        rule.onNodeWithText("Тёмная").performClick()
        rule.waitUntil(10_000) { looksDark() }
        rule.activityRule.scenario.recreate()
        rule.waitUntil(10_000) { looksDark() }
    }

    @Test
    fun defaultFormatIsKeptAndShownAfterARestart() {
        openSettings()
        rule.onNodeWithText("EPUB").assertIsSelected()
        rule.onNodeWithText("FB2").performClick()
        rule.activityRule.scenario.recreate()
        rule.onNode(hasText("Настройки") and hasClickAction()).performClick()
        rule.waitUntil(10_000) { runCatching { rule.onNodeWithText("FB2").assertIsSelected() }.isSuccess }
        rule.onNodeWithText("EPUB").assertIsNotSelected()
    }

    @Test
    fun aPickedFolderTakesTheDownload() {
        openSettings()
        rule.onNodeWithText("Выбрать папку").performScrollTo().performClick()
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.action)
        rule.runOnUiThread {
            rule.activity.activityResultRegistry.dispatchResult(started.requestCode, Activity.RESULT_OK, Intent().setData(HostStandIns.TREE_URI))
        }
        waitFor("/tree/root")
        openBook()
        val saved = mapOf("fb2" to download("FB2"), "epub" to download("EPUB"))
        val folder = DocumentFile.fromTreeUri(rule.activity, HostStandIns.TREE_URI)!!.findFile("AlleDor")!!
        for ((ext, bytes) in saved) {
            val doc = folder.findFile(ext)!!.findFile("101")!!
            assertArrayEquals(bytes, rule.activity.contentResolver.openInputStream(doc.uri)!!.use { it.readBytes() })
        }
    }

    @Test
    fun resetSendsTheNextDownloadToDownloads() {
        openSettings()
        runBlocking { db.setCustomDirectory(HostStandIns.TREE_URI.toString()) }
        waitFor("/tree/root")
        rule.onNode(hasClickAction() and hasAnySibling(hasText("Выбрать папку"))).performScrollTo().performClick()
        waitFor("/Download/AlleDor")
        openBook()
        val expected = download("FB2")
        val saved = runBlocking { db.libraryBooksFlow.first() }.single { it.id == 101 }
        val file = FileDownloadsProvider.fileOf(HostStandIns.downloads, Uri.parse(saved.filePath))
        assertTrue(file.path.endsWith("downloads/Download/AlleDor/fb2/101.fb2"))
        assertArrayEquals(expected, file.readBytes())
        assertEquals(null, DocumentFile.fromTreeUri(rule.activity, HostStandIns.TREE_URI)!!.findFile("AlleDor"))
    }
}
