/*
 * Supplies pieces of the settings screen as composable lambdas: fixed title and folder-button
 * content, and factory functions that return a card body for a given kind. The card bodies read
 * the current SettingsUiState from the State they are given on each recomposition and send chip
 * clicks to the view model. The selection shown on screen therefore follows the store rather than
 * any local state. The app-info body reads the app's label and version name from the
 * PackageManager of the Context it captured.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.book.parser.SwitchLambda
import app.bookdetails.ComposableLambdas
import app.reader.LabelsAndIcons
import app.reader.model.BookFormat

/** Shared content of the settings screen. */
object SettingsLambdas {
    val title: @Composable () -> Unit = { LabelsAndIcons(27).content() }
}

/** Button and icon content of the download folder card. */
object SettingsComposables {
    val chooseFolderButtonContent: @Composable RowScope.() -> Unit = { ComposableLambdas(18).invoke(this, currentComposer, 0) }
    val resetFolderIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, null) }
}

/** Setting cards: kind 0 the theme mode, kind 1 the default download format. */
fun SettingsCardContent(
    viewModel: SettingsViewModel,
    uiState: State<SettingsUiState>,
    kind: Int,
): @Composable ColumnScope.() -> Unit = {
    run {
        Column(modifier = Modifier.padding(18.dp)) {
            // Any kind other than 0 draws the format card, not only kind 1.
            if (kind == 0) {
                Text("Тема оформления", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each pair links a stored mode string to a label body id, and a chip is
                    // selected only when themeMode equals that string exactly. The icon id is
                    // derived from the label id: 6 gives 8, 9 gives 10, and 7 gives 11.
                    listOf("light" to 6, "dark" to 9, "system" to 7).forEach { (mode, labelKind) ->
                        FilterChip(
                            selected = uiState.value.themeMode == mode,
                            onClick = remember(viewModel, mode) { SwitchLambda(9, viewModel, mode) } as () -> Unit,
                            label = { LabelsAndIcons(labelKind).content() },
                            leadingIcon = { LabelsAndIcons(if (labelKind == 6) 8 else if (labelKind == 9) 10 else 11).content() },
                        )
                    }
                }
            } else {
                Text("Формат по умолчанию", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Adds one chip per BookFormat entry, in declaration order. Selection compares
                    // the stored format with the entry's extension, while the label shows the
                    // entry's name.
                    BookFormat.entries.forEach { fmt ->
                        FilterChip(
                            selected = uiState.value.defaultFormat == fmt.extension,
                            onClick = { viewModel.setDefaultFormat(fmt.extension) },
                            label = { Text(fmt.name) },
                        )
                    }
                }
            }
        }
    }
}

/** Card bodies that need a Context; kind 6 shows the app's name and version. */
fun AppInfoCardContent(context: Context, kind: Int): @Composable ColumnScope.() -> Unit = {
    run {
        // The package info is looked up again each time this body recomposes.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        Column(modifier = Modifier.padding(18.dp)) {
            Text(
                context.applicationInfo.loadLabel(context.packageManager).toString(),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            // versionName may be null, in which case an empty line is shown.
            Text(info.versionName ?: "", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
