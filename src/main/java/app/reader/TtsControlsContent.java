/*
 * Compose lambda for the TTS controls text. The variant picks how content is read: a String for
 * variant 0, or a TtsOption's label otherwise. Both paths pass the text to TextSlot.
 */
package app.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Text slot of the TTS controls: variant 0 shows a plain string, any other variant an option's label. */
public final class TtsControlsContent implements Function2 {
    public final int variant;
    /**
     * Its runtime type must match the variant, or the cast in invoke throws ClassCastException.
     */
    public final Object content;

    /**
     * Arguments come content first, variant second.
     */
    public TtsControlsContent(Object content, int variant) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) obj1;
                int changed = ((Number) obj2).intValue();
                // The body runs unless the low two changed bits equal 2 and the composer chooses
                // to skip. In that case skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // The trace key and source label are only sent while a composition trace
                        // is running.
                        ComposerKt.traceEventStart(-185375683, changed, -1, "com.alledor.app.features.reader.TtsControlsUI.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:1189)");
                    }
                    // TextSlot leaves every parameter except the text at its default.
                    ReaderCompose.TextSlot((String) content, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj1;
                int changed = ((Number) obj2).intValue();
                // Same skip rule as variant 0, with its own trace key below.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1818301155, changed, -1, "com.alledor.app.features.reader.TtsControlsUI.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:1202)");
                    }
                    // Only the option's label is shown; its other fields are ignored here.
                    ReaderCompose.TextSlot(((TtsOption) content).label, composer, 0);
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
}
