/*
 * Turns a bookmark-button press into a view-model event, using the ReaderUiState read from state.
 * The remove path scans the bookmark list for the first entry in the current chapter near the
 * current text offset. The add path takes an excerpt from the first non-blank block of the visible
 * page in horizontal mode, or from the current block otherwise. The event is always sent before
 * the snackbar coroutine is launched, and that coroutine runs later without blocking the click.
 */
package app.reader;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.State;

import app.book.parser.ContentBlock;
import app.book.parser.PageChunk;
import app.reader.model.Orientation;
import com.alledor.app.core.models.Bookmark;
import com.alledor.app.core.models.ReaderSettings;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click action for the bookmark button. When isBookmarked is true it removes a nearby
 * bookmark, otherwise it adds one at the current position; each path launches its own snackbar in
 * scope.
 */
public final class BookmarkToggleAction implements Function0 {
    public final CoroutineScope $scope;
    public final State $state;
    public final SnackbarHostState $snackbarState;
    public final boolean isBookmarked;
    public final ReaderSettings settings;
    public final ReaderViewModel viewModel;

    public BookmarkToggleAction(boolean isBookmarked, ReaderViewModel viewModel, CoroutineScope scope, ReaderSettings settings, State state, SnackbarHostState snackbarHostState) {
        this.isBookmarked = isBookmarked;
        this.viewModel = viewModel;
        this.$scope = scope;
        this.settings = settings;
        this.$state = state;
        this.$snackbarState = snackbarHostState;
    }

    @Override
    public final Object invoke() {
        String text;
        // The state is read again on each getValue call below, so every comparison sees the value
        // current at that moment.
        State state = this.$state;
        if (this.isBookmarked) {
            // Find a bookmark of the current chapter within 20 characters of the current offset
            Iterator it = ((ReaderUiState) state.getValue()).bookmarks.iterator();
            Object match;
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                Object next = it.next();
                Bookmark bookmark = (Bookmark) next;
                // The window is inclusive at both ends. With a current offset of 100, bookmarks in
                // the same chapter at offsets 80 through 120 match, and one at 121 does not.
                if (bookmark.chapterIndex == ((ReaderUiState) state.getValue()).currentChapterIndex && ((ReaderUiState) state.getValue()).currentTextOffset - 20 <= bookmark.textOffset && bookmark.textOffset <= ((ReaderUiState) state.getValue()).currentTextOffset + 20) {
                    match = next;
                    break;
                }
            }
            Bookmark nearby = (Bookmark) match;
            // If no bookmark lies in the window, nothing is removed and no snackbar is shown.
            if (nearby != null) {
                this.viewModel.onEvent(new RemoveBookmark(nearby));
                BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeletedBookmarkSnackbarEffect(this.$snackbarState, null));
            }
        } else {
            // Enum.valueOf throws IllegalArgumentException if the stored orientation string names
            // no constant. Any orientation other than HORIZONTAL takes the block-based branch.
            if (Orientation.valueOf(this.settings.orientation) == Orientation.HORIZONTAL) {
                List pages = (List) ((ReaderUiState) state.getValue()).chapterPages.get(Integer.valueOf(((ReaderUiState) state.getValue()).currentChapterIndex));
                // A missing chapter entry or a page index outside the list yields null here
                // instead of throwing, which leaves text null.
                PageChunk pageChunk = pages != null ? (PageChunk) CollectionsKt.getOrNull(pages, ((ReaderUiState) state.getValue()).currentPageIndex) : null;
                Iterable blocks = pageChunk != null ? pageChunk.blocks : null;
                ContentBlock firstBlock = null;
                if (blocks != null) {
                    // First block of the page that has non-blank text
                    for (Object item : blocks) {
                        // Whitespace-only or empty blocks are skipped. A page that starts with an
                        // empty block therefore bookmarks the next block that has words.
                        if (!StringsKt.isBlank(((ContentBlock) item).getText())) {
                            firstBlock = (ContentBlock) item;
                            break;
                        }
                    }
                }
                text = firstBlock != null ? firstBlock.getText() : null;
            } else {
                List chapterBlocks = (List) ((ReaderUiState) state.getValue()).chapterBlocks.get(Integer.valueOf(((ReaderUiState) state.getValue()).currentChapterIndex));
                ContentBlock contentBlock = chapterBlocks != null ? (ContentBlock) CollectionsKt.getOrNull(chapterBlocks, ((ReaderUiState) state.getValue()).currentBlockIndex) : null;
                text = contentBlock != null ? contentBlock.getText() : null;
            }
            // The excerpt falls back to the empty string when no page, block or non-blank text was
            // found, so AddBookmark always receives a non-null value.
            this.viewModel.onEvent(new AddBookmark(text != null ? text : ""));
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddedBookmarkSnackbarEffect(this.$snackbarState, null));
        }
        return Unit.INSTANCE;
    }
}
