package app.features.library

import androidx.compose.runtime.MutableState
import com.alledor.app.core.models.BookCollection

/** A collection menu entry (0 rename, 1 delete): closes the menu, then calls back. */
class CollectionMenuAction(
    private val callback: (BookCollection) -> Unit,
    private val collection: BookCollection,
    private val menuExpanded: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        callback(collection)
    }
}
