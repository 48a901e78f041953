/*
 * Renders one tappable row for a book collection, called with a lazy-list index into collections.
 * Whether the row is selected is worked out on each call by checking for the collection's id in
 * bookCollectionIds. A tap on a selected row calls onRemove, and a tap on any other row calls
 * onAdd. Only the caller updates the id list, so the row changes only after a new list reaches it.
 * Selected rows show the primary container colour, a primary-tinted icon, a semibold name and a
 * trailing check mark.
 */
package app.features.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alledor.app.core.models.BookCollection

class CollectionListItems(
    private val collections: List<BookCollection>,
    private val bookCollectionIds: List<String>,
    private val onRemove: (String) -> Unit,
    private val onAdd: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the collections list throws IndexOutOfBoundsException, so the lazy
        // list's item count must match collections.size.
        val collection = collections[index]
        // Linear scan of bookCollectionIds; a duplicated id changes nothing.
        val isSelected = collection.id in bookCollectionIds
        // The clip comes before clickable so the press ripple stays inside the same 12dp rounded
        // corners the Card draws.
        Card(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { if (isSelected) onRemove(collection.id) else onAdd(collection.id) },
            shape = RoundedCornerShape(12.dp),
            colors =
                CardDefaults.cardColors(
                    containerColor =
                        if (isSelected) {
                            // Selected rows use the primary container so they stand out from the
                            // unselected surfaceVariant rows.
                            MaterialTheme.colorScheme.primaryContainer
                        } else {
                            MaterialTheme.colorScheme.surfaceVariant
                        }
                )
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is decorative, so it has no content description; the collection name in
                // the Text carries the meaning.
                Icon(
                    imageVector = Icons.Default.Folder,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = collection.name,
                    modifier = Modifier.weight(1f),
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The check mark is added only for selected rows; unselected rows end with the
                // name.
                if (isSelected) Text("✓", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}
