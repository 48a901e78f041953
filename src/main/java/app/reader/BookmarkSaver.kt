/*
 * Suspending call that passes the stored bookmark to the view model repository's saveBookmark.
 */
package app.reader

import com.alledor.app.core.models.Bookmark

class BookmarkSaver(val viewModel: ReaderViewModel, val bookmark: Bookmark) {

    suspend operator fun invoke() {
        viewModel.repository.saveBookmark(bookmark)
    }
}
