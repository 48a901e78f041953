package app.bookdetails;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.search.PauseCommand;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * A restart body for a text label. The stored flags are reused on each re-invocation.
 */
public final class StringComposableLambda implements Function2 {
    public final String text;
    public final int changed;
    public final int kind;

    public StringComposableLambda(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        int changed = this.changed;
        // Bit 0 is added to the stored flags before they are passed on.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        Composer composer = (Composer) param1;
        ((Integer) param2).intValue();
        // Kind 0 draws ResumeCommand's label. Any other kind draws PauseCommand's.
        switch (this.kind) {
            case 0:
                ResumeCommand.SectionTitle(this.text, composer, flags);
                break;
            default:
                PauseCommand.ErrorMessage(this.text, composer, flags);
                break;
        }

        return Unit.INSTANCE;
    }
}
