/*
 * Suspending call that passes the stored settings to the view model repository's saveSettings.
 */
package app.reader

import com.alledor.app.core.models.ReaderSettings

class SettingsSaver(val viewModel: ReaderViewModel, val settings: ReaderSettings) {

    suspend operator fun invoke() {
        viewModel.repository.saveSettings(settings)
    }
}
