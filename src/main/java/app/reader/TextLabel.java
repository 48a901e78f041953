/*
 * Composable slot lambda that shows one fixed string. With classId 0 it renders the string through
 * TextSlot, and with any other id through EllipsisText. The string is captured at construction, so
 * showing different text needs a new instance.
 */
package app.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLabel implements Function2 {
    public final int classId;
    public final String $text;

    public TextLabel(String text, int classId) {
        this.classId = classId;
        this.$text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body runs unless the changed bits report unchanged inputs with skipping
                // allowed. Otherwise skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The trace start and end calls are paired and are made only while a
                    // composition trace is recording.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1709597763, intValue, -1, "com.alledor.app.features.reader.BookSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:470)");
                    }
                    ReaderCompose.TextSlot(this.$text, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                // This branch uses the same skip and trace handling as the first; only the
                // composable it calls differs.
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2095955069, intValue2, -1, "com.alledor.app.features.series.SeriesDetailsScreen.<anonymous>.<anonymous> (SeriesDetailsScreen.kt:73)");
                    }
                    ReaderCompose.EllipsisText(this.$text, composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
