/*
 * Builds the confirm TextButton of the rename or create collection dialog during composition.
 * invoke skips when the composer reports nothing changed. Otherwise it remembers a
 * SubmitTextAction bound to nameState and onConfirm and passes it as the button's click, with the
 * matching label from ComposeLambdas. The action lives in the composer's remembered slot, so the
 * same object survives recomposition until onConfirm changes.
 */
package app.features.library;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

// Confirm button of the collection dialogs; enabled only while the entered name is not blank
public final class DialogButtonLambda implements Function2 {
    public final int kind;
    /**
     * Read on every execution for the enabled check and captured by the remembered action. It is
     * not a remember key, so a new state object with the same onConfirm keeps the old action.
     */
    public final MutableState nameState;
    /**
     * The only remember key: a different onConfirm makes composer.changed true and rebuilds the
     * action.
     */
    public final Function1 onConfirm;

    public DialogButtonLambda(int kind, MutableState nameState, Function1 onConfirm) {
        this.kind = kind;
        this.onConfirm = onConfirm;
        this.nameState = nameState;
    }

    /**
     * Kind 0 builds the rename dialog's button, with SubmitTextAction kind 0 and
     * renameConfirmLabel. Any other kind builds the create dialog's button, with kind 1 and
     * createConfirmLabel.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        switch (this.kind) {
            case 0:
                composer = (Composer) composerArg;
                int changedFlags = ((Integer) changedArg).intValue();
                // Low two bits equal to 2 mark the inputs as unchanged. Flags 2 give 2 & 3 = 2, so
                // shouldExecute may skip; flags 3 give 3, which is not 2, so the body runs. Bit 0
                // goes as the second argument.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Trace calls run only while a trace is active; this start pairs with the
                        // traceEventEnd after the button.
                        ComposerKt.traceEventStart(2114978684, changedFlags, -1, "com.alledor.app.features.library.RenameCollectionDialog.<anonymous> (LibraryScreen.kt:433)");
                    }
                    Function1 confirm = this.onConfirm;
                    boolean confirmChanged = composer.changed(confirm);
                    Object action = composer.rememberedValue();
                    MutableState state = this.nameState;
                    // getEmpty marks a slot with nothing remembered yet, so the first execution
                    // always creates the action.
                    if (confirmChanged || action == Composer.Companion.getEmpty()) {
                        action = new SubmitTextAction(0, state, confirm);
                        composer.updateRememberedValue(action);
                    }
                    // A blank name such as "" or "  " disables the button, while "A" enables it.
                    // The value is read from state on each execution, so a new name recomposes the
                    // enabled flag.
                    ButtonKt.TextButton((Function0) action, null, !StringsKt.isBlank((String) state.getValue()), null, null, null, null, null, null, (Function3) ComposeLambdas.renameConfirmLabel, composer, 805306368, 506);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the previously emitted button as it was.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                composer = (Composer) composerArg;
                int changedFlags2 = ((Integer) changedArg).intValue();
                // Mirrors the kind 0 branch step for step; only the trace key, SubmitTextAction
                // kind and label differ, so edits to the shared steps must be made in both.
                if (composer.shouldExecute((changedFlags2 & 3) != 2, changedFlags2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(629499839, changedFlags2, -1, "com.alledor.app.features.library.CreateCollectionDialog.<anonymous> (LibraryScreen.kt:423)");
                    }
                    Function1 confirm2 = this.onConfirm;
                    boolean confirmChanged2 = composer.changed(confirm2);
                    Object action2 = composer.rememberedValue();
                    MutableState state2 = this.nameState;
                    if (confirmChanged2 || action2 == Composer.Companion.getEmpty()) {
                        action2 = new SubmitTextAction(1, state2, confirm2);
                        composer.updateRememberedValue(action2);
                    }
                    ButtonKt.TextButton((Function0) action2, null, !StringsKt.isBlank((String) state2.getValue()), null, null, null, null, null, null, (Function3) ComposeLambdas.createConfirmLabel, composer, 805306368, 506);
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
