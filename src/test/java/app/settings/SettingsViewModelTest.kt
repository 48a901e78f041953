package app.settings

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppDatabase
import app.prefs.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    /** Runs the main looper (the view model's scope) until [check] holds. */
    private fun awaitMain(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun themeModeAndDownloadFolderAreSavedAndReadBack() {
        val db = AppDatabase(ApplicationProvider.getApplicationContext())
        runBlocking { db.context.dataStore.edit { it.clear() } }
        val vm = SettingsViewModel(db)
        awaitMain { vm.uiState.value == SettingsUiState("system", "epub", null) }

        runBlocking { vm.applyMode("dark") }
        assertEquals("dark", runBlocking { db.themeModeFlow.first() })
        awaitMain { vm.uiState.value.themeMode == "dark" }

        runBlocking { SaveUriCoroutine(vm, "content://tree/primary%3ABooks", null).invoke(this) }
        awaitMain { vm.uiState.value.downloadFolderUri == "content://tree/primary%3ABooks" }
        SettingsActions(vm, 1).invoke()
        awaitMain { vm.uiState.value.downloadFolderUri == null }
        assertEquals(null, runBlocking { db.customDirectory.first() })
    }
}
