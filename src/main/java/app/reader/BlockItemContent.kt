package app.reader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Item content of the scroll list built by ReaderLambda: kind 0 reads the state from a
 * MutableState, kind 1 takes the state itself. Each item is drawn as ReaderContentRenderer draws it.
 */
class BlockItemContent(
    val list: List<*>,
    val state: Any?,
    val viewModel: ReaderViewModel,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val uiState = if (kind == 0) (state as MutableState<*>).value as ReaderUiState else state as ReaderUiState
        ReaderContentRenderer(list, uiState.settings, readerColors(app.reader.model.ReaderTheme.valueOf(uiState.settings.theme), false), uiState, viewModel)(scope, index)
    }
}
