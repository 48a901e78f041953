package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.prefs.AppDatabase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** App settings as the screen shows them; downloadFolderUri is null for the default Downloads folder. */
data class SettingsUiState(
    val themeMode: String = "system",
    val defaultFormat: String = "epub",
    val downloadFolderUri: String? = null,
)

/** View model of the settings screen: theme mode, default format and download folder. */
class SettingsViewModel(val db: AppDatabase) : ViewModel() {
    val uiState: StateFlow<SettingsUiState> =
        combine(db.themeModeFlow, db.defaultFormatFlow, db.customDirectory) { mode, format, folder ->
            SettingsUiState(mode, format, folder)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, SettingsUiState())

    fun setDefaultFormat(format: String) {
        viewModelScope.launch { db.setDefaultFormat(format) }
    }

    /** Keeps the chosen folder's tree URI; null goes back to the Downloads folder. */
    suspend fun setDownloadFolder(uri: String?) = db.setCustomDirectory(uri)
}

/** Sets the theme mode: "light", "dark" or "system". */
suspend fun SettingsViewModel.setThemeMode(mode: String) = db.setThemeMode(mode)

/** Builds the settings view model over the app's store. */
class SettingsViewModelFactory(private val db: AppDatabase) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingsViewModel(db) as T
}
