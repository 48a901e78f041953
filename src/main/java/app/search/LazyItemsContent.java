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

/**
 * Item content for a lazy list. The arguments are item scope, index, composer and changed flags.
 * kind 0 draws book results, 1 draws series book cards, and any other value draws series results.
 * The items must hold Book for kinds 0 and 1 and Series otherwise, or the cast fails.
 */
public final class LazyItemsContent implements Function4 {
    public final List items;
    public final Function onSeriesOrBookClick;
    public final int kind;

    /**
     * onSeriesOrBookClick must take one argument for kinds 0 and 1 and two arguments otherwise, to
     * match the casts below.
     */
    public LazyItemsContent(List items, Function onSeriesOrBookClick, int i) {
        this.kind = i;
        this.items = items;
        this.onSeriesOrBookClick = onSeriesOrBookClick;
    }


    @Override
    public final Object invoke(Object a, Object b, Object b2, Object b3) {

        Composer Composable;
        int flags;

        switch (this.kind) {
            case 0:

                Composable = (Composer) b2;

                int bookFlags = ((Number) b3).intValue();

                int i = 2;
                // The bits in mask 6 describe the scope. They are worked out here only when the
                // caller left them at 0: 4 means changed, 2 means unchanged.
                if ((bookFlags & 6) == 0) {
                    if (Composable.changed((LazyItemScope) a)) {
                        i = 4;
                    }
                    bookFlags |= i;
                }
                // Same rule for the index slot, mask 48: 32 means changed, 16 means unchanged.
                if ((bookFlags & 48) == 0) {
                    bookFlags |= Composable.changed(((Number) b).intValue()) ? 32 : 16;
                }
                // 147 is 1 + 2 + 16 + 128. The row is skipped only when scope and index both
                // report unchanged and the force bit is clear.
                if (Composable.shouldExecute((bookFlags & 147) != 146, bookFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, bookFlags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    // The index must be in range for items, or get throws
                    // IndexOutOfBoundsException.
                    Book book = (Book) this.items.get(((Number) b).intValue());
                    Composable.startReplaceGroup(524746284);
                    Function1 changedInstance2 = (Function1) this.onSeriesOrBookClick;
                    Function1 value = changedInstance2;
                    // The click action is rebuilt when the callback changes or when the book is a
                    // different instance. Otherwise the remembered one is reused so the row sees a
                    // stable action.
                    boolean flags2 = Composable.changed(changedInstance2) | Composable.changedInstance(book);
                    Object rememberedValue = Composable.rememberedValue();
                    // The empty sentinel marks the first composition, when nothing has been stored
                    // yet.
                    if (flags2 || rememberedValue == Composer.Companion.getEmpty()) {
                        BookClickAction action2 = new BookClickAction(value, book, 0);
                        Composable.updateRememberedValue(action2);
                        rememberedValue = action2;
                    }
                    Object rememberedValue2 = rememberedValue;
                    Function0 onClick = (Function0) rememberedValue2;
                    Book.Companion companion = Book.Companion;
                    PauseCommand.BookResultItem(book, onClick, Composable, 8);
                    Composable.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    Composable.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:

                Composable = (Composer) b2;
                flags = ((Number) b3).intValue();
                if ((flags & 6) == 0) {
                    flags |= Composable.changed((LazyItemScope) a) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    flags |= Composable.changed(((Number) b).intValue()) ? 32 : 16;
                }
                if (Composable.shouldExecute((flags & 147) != 146, flags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, flags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    Book book2 = (Book) this.items.get(((Number) b).intValue());
                    Composable.startReplaceGroup(-267074243);

                    Function1 changedInstance3 = (Function1) this.onSeriesOrBookClick;
                    Function1 value2 = changedInstance3;
                    // Same remember rule as kind 0, but the action is built with kind 1.
                    boolean flags3 = Composable.changed(changedInstance3) | Composable.changedInstance(book2);
                    Object rememberedValue3 = Composable.rememberedValue();
                    if (flags3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                        BookClickAction action3 = new BookClickAction(value2, book2, 1);
                        Composable.updateRememberedValue(action3);
                        rememberedValue3 = action3;
                    }
                    Object rememberedValue4 = rememberedValue3;
                    Function0 onClick2 = (Function0) rememberedValue4;
                    Book.Companion companion2 = Book.Companion;
                    SeriesDetailsScreenKt.SeriesBookCard(book2, onClick2, Composable, 8);
                    Composable.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    Composable.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composable = (Composer) b2;

                int seriesFlags = ((Number) b3).intValue();

                int i2 = 2;
                if ((seriesFlags & 6) == 0) {
                    if (Composable.changed((LazyItemScope) a)) {
                        i2 = 4;
                    }
                    seriesFlags |= i2;
                }
                if ((seriesFlags & 48) == 0) {
                    seriesFlags |= Composable.changed(((Number) b).intValue()) ? 32 : 16;
                }
                if (Composable.shouldExecute((seriesFlags & 147) != 146, seriesFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(802480018, seriesFlags, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                    }
                    // A series item is compared with changed, which uses equality, while books use
                    // changedInstance, which uses identity.
                    Series item = (Series) this.items.get(((Number) b).intValue());
                    Composable.startReplaceGroup(817318475);
                    Function2 changedInstance = (Function2) this.onSeriesOrBookClick;
                    Object value3 = changedInstance;
                    // A new handler is stored when the callback or the series changes, so a click
                    // always reports the current series.
                    boolean flags4 = Composable.changed(changedInstance) | Composable.changed(item);
                    Object rememberedValue5 = Composable.rememberedValue();
                    if (flags4 || rememberedValue5 == Composer.Companion.getEmpty()) {
                        SeriesClickAction action4 = new SeriesClickAction(4, (Function2) value3, item);
                        Composable.updateRememberedValue(action4);
                        rememberedValue5 = action4;
                    }
                    // Receives the remembered handler instead of a fresh one, so the item isn't
                    // given a new action on every pass.
                    PauseCommand.SeriesResultItem(item, (Function0) rememberedValue5, Composable, 0);
                    Composable.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    Composable.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
