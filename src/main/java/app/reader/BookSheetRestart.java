/*
 * Recompose entry point for BookSheet. It holds the values from the first call, and each invoke
 * passes them back with the supplied composer, so only the sheet's own scope reruns when it is
 * invalidated. Its shape and flag handling match the block-content restart lambda.
 */
package app.reader;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alledor.app.core.models.ParsedBook;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that reruns ReaderPages.BookSheet with the captured book, bookmarks,
 * current chapter, first tab, view model and snackbar host.
 */
public final class BookSheetRestart implements Function2 {
    public final ParsedBook $book;
    public final List $bookmarks;
    public final int $currentChapter;
    public final int $initialTab;
    public final ReaderViewModel $viewModel;
    public final SnackbarHostState snackbarHostState;
    /**
     * These are the changed flags of the original call, reused unchanged on every replay.
     */
    public final int $updateChangedFlags;

    public BookSheetRestart(ParsedBook book, List bookmarks, int currentChapter, int initialTab, ReaderViewModel viewModel, SnackbarHostState snackbarHostState, int changedFlags) {
        this.$book = book;
        this.$bookmarks = bookmarks;
        this.$currentChapter = currentChapter;
        this.$initialTab = initialTab;
        this.$viewModel = viewModel;
        this.snackbarHostState = snackbarHostState;
        this.$updateChangedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // OR-ing in bit 0 forces execution on the replay. The incoming int argument is ignored, so
        // the stored flags alone decide which parameters count as changed.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1);
        ReaderPages.BookSheet(this.$book, this.$bookmarks, this.$currentChapter, this.$initialTab, this.$viewModel, this.snackbarHostState, composer, i);
        return Unit.INSTANCE;
    }
}
