/*
 * Draws a 500 dp tall sheet with a tab row over a content area. The tab index in the shared
 * selectedTab state chooses what the area shows: the book's chapter titles or its bookmarks.
 * Tapping a chapter calls viewModel.jumpToChapter, and the bookmark list gets the view model and
 * the snackbar state. Content is an extension on ColumnScope, so it can only be called inside a
 * Column.
 */
package app.reader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.ParsedBook
import lambdas.MergedLambda

class BookSheetContent(
    val selectedTab: MutableIntState,
    val bookmarks: List<Bookmark>,
    val book: ParsedBook,
    val selectedChapter: Int,
    val viewModel: ReaderViewModel,
    val chapterBookmarks: List<Bookmark>,
    val snackbarState: SnackbarHostState,
) {
    @Composable
    fun ColumnScope.Content() {
        // The 500 dp height includes the tab row, the content box and the bottom spacer.
        Column(modifier = Modifier.fillMaxWidth().height(500.dp)) {
            TabRow(
                selectedTabIndex = selectedTab.intValue,
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.primary,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab.intValue]),
                    )
                },
            ) {
                // The tabs' titles, one tab each: chapters and bookmarks.
                RunBody(MergedLambda(6, listOf("Главы", "Закладки"), selectedTab))
            }
            // weight(1f) gives this box the height left over after the tab row and the 16 dp
            // spacer.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // Index 0 shows chapters; every other value, including 1, shows bookmarks.
                if (selectedTab.intValue == 0) {
                    // Titles keep the order of book.chapters, so the clicked list index is passed
                    // straight to jumpToChapter as the chapter index.
                    ReaderPages.ChapterList(
                        chapters = book.chapters.map { it.title },
                        currentChapter = selectedChapter,
                        onChapterClick = { idx -> viewModel.jumpToChapter(idx) },
                    )
                } else {
                    // The bookmark list receives chapterBookmarks along with the same chapter
                    // title list.
                    ReaderPages.BookmarksList(
                        bookmarks = chapterBookmarks,
                        chapters = book.chapters.map { it.title },
                        viewModel = viewModel,
                        snackbarState = snackbarState,
                    )
                }
            }
            // This bottom gap is taken out of the fixed 500 dp height.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
