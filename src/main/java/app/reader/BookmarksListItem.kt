/*
 * Renders the bookmark at the given list index as a full-width clickable column: body content, an
 * optional chapter title line, then a divider. The click, the body and its action lambda all get
 * the same bookmark plus the captured view model, scope and snackbar host.
 */
package app.reader

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.book.parser.SwitchLambda
import app.bookdetails.BookmarkActionLambda
import app.bookdetails.ScreenContent
import com.alledor.app.core.models.Bookmark
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope

/**
 * One row of the book sheet's bookmark list: date, chapter and text (ScreenContent kind 0); a
 * click goes to the bookmark, the icon deletes it with its snackbar.
 */
class BookmarksListItem(
    val items: List<*>,
    val viewModel: ReaderViewModel,
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val dateFormat: SimpleDateFormat,
    val chapterTitles: List<*>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside items, or an element that is not a Bookmark, throws here.
        val bookmark = items[index] as Bookmark
        Column(Modifier.fillMaxWidth().clickable { SwitchLambda(7, viewModel, bookmark).invoke() }) {
            RunBodyIn(this, ScreenContent(bookmark, dateFormat, BookmarkActionLambda(viewModel, bookmark, scope, snackbarHostState, 1), 0))
            (chapterTitles.getOrNull(bookmark.chapterIndex) as? String)?.let {
                // Reached only when chapterTitles holds a String at chapterIndex; with four titles
                // and chapterIndex 5, getOrNull gives null and the line is skipped.
                Text(
                    it,
                    Modifier.padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                )
            }
            // The divider sits inside the clickable column, so tapping it also fires the row
            // click.
            HorizontalDivider()
        }
    }
}
