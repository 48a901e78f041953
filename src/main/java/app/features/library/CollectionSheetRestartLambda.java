package app.features.library;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of MoveToCollectionSheet: re-calls it with the stored arguments. fourthArg and
 * sixthArg are typed Function so that both kinds of callback fit.
 */
public final class CollectionSheetRestartLambda implements Function2 {
    public final int changedFlags;
    public final Object fifthArg;
    public final Object firstArg;
    public final Function fourthArg;
    public final Object secondArg;
    public final Function sixthArg;
    public final Object thirdArg;
    public final int bookId;
    public final int kind;

    public CollectionSheetRestartLambda(List collections, int bookId, String format, List bookCollectionIds, Function0 onDismiss, Function1 onAdd, Function1 onRemove, int changedFlags) {
        this.kind = 0;
        this.firstArg = collections;
        this.bookId = bookId;
        // format goes into thirdArg and bookCollectionIds into secondArg. invoke reads them back
        // in that crossed order, so both places must change together.
        this.thirdArg = format;
        this.secondArg = bookCollectionIds;
        this.fourthArg = onDismiss;
        this.fifthArg = onAdd;
        this.sixthArg = onRemove;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            default:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Bit 0 is set on the stored flags before updateChangedFlags. The incoming int is
                // unboxed only as a type check.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LibraryScreenKt.MoveToCollectionSheet((List) this.firstArg, this.bookId, (String) this.thirdArg, (List) this.secondArg, (Function0) this.fourthArg, (Function1) this.fifthArg, (Function1) this.sixthArg, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
