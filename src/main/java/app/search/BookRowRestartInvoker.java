/*
 * Restart body for a single book row. When called with a composer, it re-runs either the search
 * result row or the series book card with the book, click callback and flags it captured. The
 * changed argument is unboxed but not used, so only the stored flags reach the row.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alledor.app.core.models.Book;

import features.series.SeriesDetailsScreenKt;

public final class BookRowRestartInvoker implements Function2 {
    public final Book book;
    /**
     * Flags from the row's first call; invoke ORs in 1 before passing them through
     * updateChangedFlags, so a stored 8 becomes 9.
     */
    public final int changedFlags;
    public final Function0 onClick;
    public final int kind;

    public BookRowRestartInvoker(Book book, Function0 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.book = book;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;

        // Kind 0 picks BookResultItem; any other value picks SeriesBookCard.
        switch (this.kind) {
            case 0: {
                composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();

                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SearchScreenKt.BookResultItem(this.book, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SeriesDetailsScreenKt.SeriesBookCard(this.book, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
