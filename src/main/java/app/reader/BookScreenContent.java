package app.reader;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alledor.app.core.models.ParsedBook;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that reruns ReaderPages.BookScreenContent with the captured book, chapters,
 * page index, page count, view model and snackbar host.
 */
public final class BookScreenContent implements Function2 {
    public final ParsedBook $book;
    public final List $allChapters;
    public final int $pageIndex;
    public final int $pageCount;
    public final ReaderViewModel $viewModel;
    public final SnackbarHostState snackbarHostState;
    public final int $updateChangedFlags;

    public BookScreenContent(ParsedBook parsedBook, List list, int i, int i2, ReaderViewModel readerViewModel, SnackbarHostState snackbarHostState, int i3) {
        this.$book = parsedBook;
        this.$allChapters = list;
        this.$pageIndex = i;
        this.$pageCount = i2;
        this.$viewModel = readerViewModel;
        this.snackbarHostState = snackbarHostState;
        this.$updateChangedFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The lowest bit of the captured changed flags is forced before normalising. The incoming
        // int is read but unused.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1);
        ReaderPages.BookScreenContent(this.$book, this.$allChapters, this.$pageIndex, this.$pageCount, this.$viewModel, this.snackbarHostState, composer, i);
        return Unit.INSTANCE;
    }
}
