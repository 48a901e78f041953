/*
 * Icon slot lambdas for the reader's top bar. classId picks a back arrow (0), an open-book icon
 * (1) or, for any other id, the settings gear. Every branch follows the same steps: skip when the
 * composer allows it, otherwise open a trace section if one is active, draw the icon through
 * TintedIcon with a fixed label string and the captured text color, then close the trace. Because
 * the tint comes from the captured colors, a color change needs a new instance.
 */
package app.reader;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material.icons.automirrored.filled.MenuBookKt;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToolbarIconContent implements Function2 {
    public final int classId;
    /**
     * All three branches read only the text color from this field.
     */
    public final ReaderColors colors;

    public ToolbarIconContent(ReaderColors colors, int classId) {
        this.classId = classId;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-796824572, intValue, -1, "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:286)");
                    }
                    // The auto-mirrored variant flips horizontally in right-to-left layouts, so
                    // the arrow keeps pointing backward.
                    ImageVector arrowBack = ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE);
                    ReaderCompose.TintedIcon(arrowBack, "Назад", this.colors.text, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1723584722, intValue2, -1, "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:337)");
                    }
                    // This icon is also auto-mirrored, unlike the settings icon below.
                    ImageVector menuBook = MenuBookKt.getMenuBook(Icons.AutoMirrored.Filled.INSTANCE);
                    ReaderCompose.TintedIcon(menuBook, "Книга", this.colors.text, composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                // The skip check is the same as in the other branches: the body runs unless the
                // inputs are unchanged and skipping is permitted.
                if (composer3.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-771588397, intValue3, -1, "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:341)");
                    }
                    // Icons.Default is the filled icon set, so this icon matches the other filled
                    // icons in the bar.
                    ImageVector settings = SettingsKt.getSettings(Icons.INSTANCE.getDefault());
                    ReaderCompose.TintedIcon(settings, "Настройки", this.colors.text, composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
