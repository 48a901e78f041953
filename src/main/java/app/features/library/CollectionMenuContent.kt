/*
 * Renders the rename and delete entries of a collection's dropdown menu when it is invoked inside
 * that menu's ColumnScope. Both click handlers get the collection, its callback and the shared
 * menuExpanded state, and differ only by an int tag: 0 for rename and 1 for delete.
 */
package app.features.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.alledor.app.core.models.BookCollection

// Entries of a collection row's dropdown menu: rename and delete.
class CollectionMenuContent(
    private val onRename: (BookCollection) -> Unit,
    private val collection: BookCollection,
    private val onDelete: (BookCollection) -> Unit,
    private val menuExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(column: ColumnScope) {
        DropdownMenuItem(
            text = composableSlot(ComposeLambdas.renameCollectionMenuText),
            onClick = remember(onRename, collection) {
                // Remembered with the callback and the collection as keys, so a new handler is
                // built only when either of them changes.
                CollectionMenuAction(onRename, collection, menuExpanded, 0)
            },
        )
        DropdownMenuItem(
            text = composableSlot(ComposeLambdas.deleteCollectionMenuText),
            onClick = remember(onDelete, collection) {
                CollectionMenuAction(onDelete, collection, menuExpanded, 1)
            },
        )
    }
}
