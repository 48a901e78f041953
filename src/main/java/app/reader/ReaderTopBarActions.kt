package app.reader

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alledor.app.core.models.ReaderSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Top-bar actions for the reader: progress percent, a bookmark toggle, and search and
 * text-to-speech buttons.
 */
class ReaderTopBarActions(
    val theme: ReaderColors,
    val progress: State<ReaderUiState>,
    val callbacks: ReaderViewModel,
    val navigator: CoroutineScope,
    val settings: ReaderSettings,
    val snackbarState: SnackbarHostState,
) {
    @Composable
    fun RowScope.Content() {
        // Reading progress.value here subscribes this composable, so each new ReaderUiState
        // recomposes the bar.
        val state = progress.value
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "${state.percent}%",
                style = MaterialTheme.typography.labelMedium,
                color = theme.text.copy(alpha = 0.7f),
                modifier = Modifier.padding(end = 4.dp),
            )
            // A bookmark counts as current when it lies within 20 of the scroll offset in this chapter
            val isBookmarked = remember(
                state.bookmarks,
                state.chapterIndex,
                state.scrollOffset,
            ) {
                // The range is inclusive and recomputed only when one of the three keys changes;
                // e.g. offset 100 matches bookmarks at 80 through 120.
                state.bookmarks.any { bookmark ->
                    bookmark.chapterIndex == state.chapterIndex &&
                        bookmark.textOffset in (state.scrollOffset - 20)..(state.scrollOffset + 20)
                }
            }
            IconButton(
                onClick = {
                    if (isBookmarked) {
                        callbacks.onRemoveBookmark()
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                        // navigator scope instead of the click handler.
                        navigator.launch {
                            snackbarState.showSnackbar(
                                "Bookmark removed",
                                duration = SnackbarDuration.Short,
                            )
                        }
                    } else {
                        callbacks.onAddBookmark()
                        // The percent shown is from the state captured in this composition, read
                        // before onAddBookmark has any effect.
                        navigator.launch {
                            snackbarState.showSnackbar(
                                "Bookmarked at ${state.percent}%",
                                duration = SnackbarDuration.Short,
                            )
                        }
                    }
                },
            ) {
                ReaderBarContent(
                    boundContext = isBookmarked,
                    select = theme,
                )
            }
            IconButton(
                onClick = { callbacks.onOpenSearch() },
            ) {
                ToolbarIconContent(theme = theme, kind = 1)
            }
            IconButton(
                onClick = { callbacks.onOpenTTS() },
            ) {
                ToolbarIconContent(theme = theme, kind = 2)
            }
        }
    }
}
