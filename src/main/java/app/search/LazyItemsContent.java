/*
 * Item content for a lazy list: for each index, the list calls it with the item scope, index,
 * composer and changed flags, and it draws one row from items. Kind 0 draws search book results,
 * kind 1 series book cards, and any other kind series search results. Each branch first completes
 * the change flags, then either skips the row or looks up the item. It then remembers a click
 * action bound to that item and calls the row composable inside its own replace group.
 */
package app.search;

import app.features.library.SeriesClickAction;

import kotlin.Unit;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.alledor.app.core.models.Book;
import com.alledor.app.core.models.Series;

import features.series.SeriesDetailsScreenKt;

import java.util.List;

public final class LazyItemsContent implements Function4 {
    /**
     * Must hold Book objects for kinds 0 and 1 and Series objects otherwise; an index past its end
     * throws IndexOutOfBoundsException at the lookup.
     */
    public final List items;
    /**
     * Cast to Function1 for the book kinds and to Function2 for the series kind, so its arity must
     * match kind.
     */
    public final Function onSeriesOrBookClick;
    public final int kind;

    public LazyItemsContent(List items, Function onSeriesOrBookClick, int kind) {
        this.kind = kind;
        this.items = items;
        this.onSeriesOrBookClick = onSeriesOrBookClick;
    }


    @Override
    public final Object invoke(Object scope, Object index, Object composerArg, Object changedArg) {
        Composer composer;
        int flags;

        switch (this.kind) {
            case 0:
                composer = (Composer) composerArg;
                int bookFlags = ((Number) changedArg).intValue();

                // Bits 2 and 4 are filled in only when the caller set neither, which keeps the
                // caller's knowledge of the scope. Otherwise 4 is chosen when the composer reports
                // the scope changed, else 2.
                int bookScopeBits = 2;
                if ((bookFlags & 6) == 0) {
                    if (composer.changed((LazyItemScope) scope)) {
                        bookScopeBits = 4;
                    }
                    bookFlags |= bookScopeBits;
                }
                // The index gets the same treatment, with 32 for changed and 16 for unchanged.
                if ((bookFlags & 48) == 0) {
                    bookFlags |= composer.changed(((Number) index).intValue()) ? 32 : 16;
                }
                // Worked case: caller flags 128 with scope and index unchanged gives 128|2|16 =
                // 146. Since 146 & 147 is 146, shouldExecute gets false and the row may be
                // skipped. With caller flags 0 the result is 18, the test is true and the row
                // runs.
                if (composer.shouldExecute((bookFlags & 147) != 146, bookFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, bookFlags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    Book book = (Book) this.items.get(((Number) index).intValue());
                    composer.startReplaceGroup(524746284);
                    Function1 onBookClick = (Function1) this.onSeriesOrBookClick;
                    // The non-short-circuit | makes both comparisons run every time, so each
                    // records its current value in the composition.
                    boolean invalid = composer.changed(onBookClick) | composer.changedInstance(book);
                    Object rememberedValue = composer.rememberedValue();
                    // A new action is built on first composition, when the slot is empty, or when
                    // the callback or book changed. Otherwise the stored instance is reused, so
                    // the row receives the same Function0.
                    if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                        BookClickAction action = new BookClickAction(onBookClick, book, 0);
                        composer.updateRememberedValue(action);
                        rememberedValue = action;
                    }
                    SearchScreenKt.BookResultItem(book, (Function0) rememberedValue, composer, 8);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the row's previously composed output in place.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) composerArg;
                flags = ((Number) changedArg).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.changed((LazyItemScope) scope) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    flags |= composer.changed(((Number) index).intValue()) ? 32 : 16;
                }
                if (composer.shouldExecute((flags & 147) != 146, flags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, flags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    Book book2 = (Book) this.items.get(((Number) index).intValue());
                    // Same flow as kind 0, but it binds a kind 1 BookClickAction and draws a
                    // SeriesBookCard under a different group key.
                    composer.startReplaceGroup(-267074243);
                    Function1 onBookClick2 = (Function1) this.onSeriesOrBookClick;
                    boolean invalid2 = composer.changed(onBookClick2) | composer.changedInstance(book2);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (invalid2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        BookClickAction action2 = new BookClickAction(onBookClick2, book2, 1);
                        composer.updateRememberedValue(action2);
                        rememberedValue2 = action2;
                    }
                    SeriesDetailsScreenKt.SeriesBookCard(book2, (Function0) rememberedValue2, composer, 8);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                composer = (Composer) composerArg;
                int seriesFlags = ((Number) changedArg).intValue();

                int seriesScopeBits = 2;
                if ((seriesFlags & 6) == 0) {
                    if (composer.changed((LazyItemScope) scope)) {
                        seriesScopeBits = 4;
                    }
                    seriesFlags |= seriesScopeBits;
                }
                if ((seriesFlags & 48) == 0) {
                    seriesFlags |= composer.changed(((Number) index).intValue()) ? 32 : 16;
                }
                if (composer.shouldExecute((seriesFlags & 147) != 146, seriesFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, seriesFlags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    Series item = (Series) this.items.get(((Number) index).intValue());
                    composer.startReplaceGroup(817318475);
                    Function2 onSeriesClick = (Function2) this.onSeriesOrBookClick;
                    // Series items are compared with changed, where the book branches use
                    // changedInstance.
                    boolean invalid3 = composer.changed(onSeriesClick) | composer.changed(item);
                    Object rememberedValue3 = composer.rememberedValue();
                    if (invalid3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                        SeriesClickAction action3 = new SeriesClickAction(4, onSeriesClick, item);
                        composer.updateRememberedValue(action3);
                        rememberedValue3 = action3;
                    }
                    // Unlike the book branches, the row is called with flags 0.
                    SearchScreenKt.SeriesResultItem(item, (Function0) rememberedValue3, composer, 0);
                    composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
