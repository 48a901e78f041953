/*
 * Renders one GlobalBlock of the scroll list and holds its own long-press menu state. Both tap
 * paths, the Box click and the block's action, choose between startHere and viewModel.toggleUi by
 * state.isCaretMode at the moment of the tap, and the menu's start item reuses the same startHere.
 */
package app.reader

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.book.parser.SwitchLambda
import com.alledor.app.core.models.ReaderSettings

/**
 * One block of the scroll-mode list. A tap toggles the bars, or in caret mode starts speech at the
 * block; a long press opens the block menu: start reading here, copy.
 */
class ReaderContentRenderer(
    val items: List<*>,
    val settings: ReaderSettings,
    val colors: ReaderColors,
    val state: ReaderUiState,
    val viewModel: ReaderViewModel,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index] as GlobalBlock
        // This uses plain remember, so the flag is lost when the lazy list disposes this item, and
        // the item comes back with the menu closed.
        var menu by remember { mutableStateOf(false) }
        val context = LocalContext.current
        // A null highlight means false. A highlight of chapter 2, block 5 marks only the item with
        // chapterIndex 2 and blockIndexInChapter 5, not block 5 of other chapters.
        val highlighted = state.highlight?.let { it.chapter == item.chapterIndex && it.block == item.blockIndexInChapter } ?: false
        val startHere = SwitchLambda(6, viewModel, item)
        Box(
            Modifier.combinedClickable(
                onClick = { if (state.isCaretMode) startHere.invoke() else viewModel.toggleUi() },
                onLongClick = { menu = true },
            ),
        ) {
            // Scale stays at 1f and isCaretMode is passed as the tappable flag; the action repeats
            // the Box's caret-mode choice.
            ReaderPages.BlockContent(item.block, item.blockIndexInChapter, 1f, colors, highlighted, state.isCaretMode, {
                if (state.isCaretMode) startHere.invoke() else viewModel.toggleUi()
            })
            // The menu is placed in the Box so it anchors to this block; dismissing it or choosing
            // either item sets menu back to false.
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                DropdownMenuItem(
                    text = ReaderComposables.readFromHereLabel as @Composable () -> Unit,
                    onClick = { menu = false; startHere.invoke() },
                    leadingIcon = ReaderComposables.readFromHereIcon as @Composable () -> Unit,
                )
                // Puts item.block.text on the clipboard as plain text labelled "text", replacing
                // the current primary clip.
                DropdownMenuItem(
                    text = ReaderComposables.copyLabel as @Composable () -> Unit,
                    onClick = {
                        menu = false
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", item.block.text))
                    },
                    leadingIcon = ReaderComposables.copyIcon as @Composable () -> Unit,
                )
            }
        }
    }
}
