/*
 * Draws one library tab: kind 0 shows a fixed text label for the tab and any other kind shows a
 * filled Material icon. The two `when` blocks cover every LibraryTab value, so adding a tab needs
 * an entry in each.
 */
package app.features.library

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LibraryBooks
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.reader.model.LibraryTab

/** A library tab's label (kind 0) or icon (any other kind). */
class TabContent(
    private val tab: LibraryTab,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = renderWith(composer, changed) {
        // Kind picks label or icon; for example kind 1 with FAVORITES draws the Favorite icon.
        if (kind == 0) {
            Text(
                when (tab) {
                    LibraryTab.ALL -> "Все"
                    LibraryTab.FAVORITES -> "Избранное"
                    LibraryTab.RECENT -> "Недавние"
                    LibraryTab.COLLECTIONS -> "Коллекции"
                },
            )
        } else {
            // contentDescription is null, so the icon is not announced.
            Icon(
                when (tab) {
                    LibraryTab.ALL -> Icons.Default.LibraryBooks
                    LibraryTab.FAVORITES -> Icons.Default.Favorite
                    LibraryTab.RECENT -> Icons.Default.History
                    LibraryTab.COLLECTIONS -> Icons.Default.Folder
                },
                contentDescription = null,
            )
        }
    }
}
