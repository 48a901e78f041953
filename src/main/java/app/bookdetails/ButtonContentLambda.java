/*
 * Supplies the content of a composable slot, taking the Composer and changed flags, and draws one
 * of four buttons picked by kind, each wired to the same action as its click handler. Kind 0 and
 * the default draw an IconButton with a back icon, from the book details and series composables
 * respectively; kinds 1 and 2 draw a TextButton whose content is a cancel label lambda. Every
 * branch follows one pattern: skip when the composer says so, otherwise emit the button between
 * optional trace markers.
 */
package app.bookdetails;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.features.library.ComposeLambdas;

import features.series.SeriesComposables;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class ButtonContentLambda implements Function2 {
    /**
     * Chooses the button; any value other than 0, 1 or 2 falls to the series-screen IconButton.
     */
    public final int kind;
    /**
     * Passed as the onClick of whichever button is drawn; it is not called here.
     */
    public final Function0 action;

    public ButtonContentLambda(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Separate locals serve cases 1 and 2; case 0 and the default share composer and changed.
        Composer composer = null;
        int changed = 0;
        Composer composer2 = null;
        int changed2 = 0;
        Composer composer3 = null;
        int changed3 = 0;
        switch (this.kind) {
            case 0:
                // BookDetailsScreen: IconButton
                composer = (Composer) composerArg;
                changed = (Integer) changedArg;
                // When shouldExecute returns false, the group is skipped with skipToGroupEnd,
                // keeping what was composed before instead of emitting the button again.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Trace markers are only emitted while a trace is in progress, and the same
                    // check guards the end marker so start and end stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-557476644, changed, -1, "com.alledor.app.features.details.BookDetailsScreen.<anonymous>.<anonymous> (BookDetailsScreen.kt:89)");
                    }
                    ComposableLambda icon = BookDetailsComposables.backIcon;
                    // Only onClick and the icon are supplied; the remaining arguments are null or
                    // false, and the last two ints are the changed and default bitmasks for the
                    // call.
                    IconButtonKt.IconButton(this.action, null, false, null, null, null, (Function2) icon, composer, 1572864, 62);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                // LibraryScreen: TextButton (rename collection dialog)
                composer2 = (Composer) composerArg;
                changed2 = (Integer) changedArg;
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2110340738, changed2, -1, "com.alledor.app.features.library.RenameCollectionDialog.<anonymous> (LibraryScreen.kt:434)");
                    }
                    ComposableLambda content = ComposeLambdas.renameCancelLabel;
                    // Both dialogs use the same call shape: onClick plus a content lambda, with
                    // the other parameters left to their defaults through the trailing bitmasks.
                    ButtonKt.TextButton(this.action, null, false, null, null, null, null, null, null, (Function3) content, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                // LibraryScreen: TextButton (create collection dialog)
                composer3 = (Composer) composerArg;
                changed3 = (Integer) changedArg;
                if (composer3.shouldExecute((changed3 & 3) != 2, changed3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1304659965, changed3, -1, "com.alledor.app.features.library.CreateCollectionDialog.<anonymous> (LibraryScreen.kt:424)");
                    }
                    ComposableLambda content = ComposeLambdas.createCancelLabel;
                    ButtonKt.TextButton(this.action, null, false, null, null, null, null, null, null, (Function3) content, composer3, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // SeriesDetailsScreen: IconButton
                composer = (Composer) composerArg;
                changed = (Integer) changedArg;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(885182341, changed, -1, "com.alledor.app.features.series.SeriesDetailsScreen.<anonymous>.<anonymous> (SeriesDetailsScreen.kt:80)");
                    }
                    // Uses the series screen's back icon, not BookDetailsComposables.backIcon.
                    ComposableLambda icon = SeriesComposables.backIcon;
                    IconButtonKt.IconButton(this.action, null, false, null, null, null, (Function2) icon, composer, 1572864, 62);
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
