/*
 * Draws one chapter title as a padded, clickable, full-width row for a lazy list. The row at
 * currentChapter gets the container background, primary colour and bold text, and a click hands
 * the row position to onChapterClick.
 */
package app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** One row of the chapter list; the current chapter is marked. A click opens the chapter. */
class ChaptersListItem(
    val onChapterClick: Function1<*, *>,
    val titles: List<*>,
    val currentChapter: Int,
) {
    /**
     * onChapterClick is untyped and is cast to (Int) -> Unit only at click time, so a function of
     * the wrong type fails when a row is tapped, not here.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope, position: Int) {
        // A currentChapter of -1, or one past the end of the list, marks no row.
        val current = position == currentChapter
        Text(
            titles[position] as String,
            modifier = Modifier
                .fillMaxWidth()
                .background(if (current) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
                .clickable { (onChapterClick as (Int) -> Unit)(position) }
                .padding(horizontal = 20.dp, vertical = 12.dp),
            color = if (current) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            fontWeight = if (current) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
