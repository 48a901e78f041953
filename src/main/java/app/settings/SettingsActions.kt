package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Click actions of the settings screen; kind 1 resets the download folder to Downloads. */
class SettingsActions(private val viewModel: SettingsViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch { viewModel.setDownloadFolder(null) }
    }
}

/** Saves the picked folder's tree URI. */
class SaveUriCoroutine(
    private val viewModel: SettingsViewModel,
    private val uri: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setDownloadFolder(uri)
    }
}
