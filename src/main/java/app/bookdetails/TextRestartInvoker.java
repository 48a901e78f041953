/*
 * Re-invokes a text composable with a stored string and stored changed flags, choosing
 * SectionTitle or the search screen's ErrorMessage by kind.
 */
package app.bookdetails;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.search.SearchScreenKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class TextRestartInvoker implements Function2 {
    public final String text;
    /**
     * These are the flags captured when the invoker was built; invoke reuses them on every call.
     */
    public final int changed;
    public final int kind;

    public TextRestartInvoker(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int changed = this.changed;
        // The stored flags with bit 0 set pass through updateChangedFlags, and that result, not
        // the changedArg passed in, is given to the composable.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Kind 0 draws a section title, any other kind the search screen's error message.
        switch (this.kind) {
            case 0:
                BookDetailsItemsKt.SectionTitle(this.text, composer, flags);
                break;
            default:
                SearchScreenKt.ErrorMessage(this.text, composer, flags);
                break;
        }

        return Unit.INSTANCE;
    }
}
