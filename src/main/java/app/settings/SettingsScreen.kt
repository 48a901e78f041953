/*
 * Collects the settings state into a Compose State and shows it in a Scaffold. The top bar comes
 * from LabelsAndIcons(28), and the body is ScreenContent, given the context, view model, state and
 * the Scaffold's inner padding.
 */
package app.settings

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import app.bookdetails.ScreenContent
import app.reader.LabelsAndIcons

/** The settings screen: a top bar and the scrolling column of setting cards. */
@Composable
fun SettingsScreen(viewModel: SettingsViewModel) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    Scaffold(topBar = { LabelsAndIcons(28).content() }) { innerPadding ->
        ScreenContent(context, viewModel, uiState, 5).invoke(innerPadding, currentComposer, 0)
    }
}
