package app.reader

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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

/**
 * Top-bar actions for the reader: progress percent, a bookmark toggle, and the book sheet and
 * settings buttons.
 */
class ReaderTopBarActions(
    val colors: ReaderColors,
    val uiState: State<ReaderUiState>,
    val viewModel: ReaderViewModel,
    val scope: CoroutineScope,
    val settings: ReaderSettings,
    val snackbarState: SnackbarHostState,
) {
    @Composable
    fun RowScope.Content() {
        // Reading uiState.value here subscribes this composable, so each new ReaderUiState
        // recomposes the bar.
        val state = uiState.value
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "${state.progressPercent}%",
                style = MaterialTheme.typography.labelMedium,
                color = color(colors.text).copy(alpha = 0.7f),
                modifier = Modifier.padding(end = 4.dp),
            )
            // A bookmark counts as current when it lies within 20 of the text offset in this chapter
            val isBookmarked = remember(
                state.bookmarks,
                state.currentChapterIndex,
                state.currentTextOffset,
            ) {
                // The range is inclusive and recomputed only when one of the three keys changes;
                // e.g. offset 100 matches bookmarks at 80 through 120.
                state.bookmarks.any { bookmark ->
                    bookmark.chapterIndex == state.currentChapterIndex &&
                        bookmark.textOffset in (state.currentTextOffset - 20)..(state.currentTextOffset + 20)
                }
            }
            // The star removes the bookmark near the current place, or adds one there, with the
            // same ±20 rule as isBookmarked above.
            IconButton(
                onClick = BookmarkToggleAction(isBookmarked, viewModel, scope, settings, uiState, snackbarState) as () -> Unit,
            ) {
                RunBody(ReaderBarContent(0, isBookmarked, colors))
            }
            IconButton(
                onClick = ReaderEventDispatcher(viewModel, 7),
            ) {
                RunBody(ToolbarIconContent(colors, 1))
            }
            IconButton(
                onClick = ReaderEventDispatcher(viewModel, 3),
            ) {
                RunBody(ToolbarIconContent(colors, 2))
            }
        }
    }
}
