/*
 * Composable content lambda that serves two call sites, chosen by classId. With 0 it draws the
 * bookmark star in the reader bar; with any other id it composes the app's navigation host. The
 * boolean and object fields are read differently per id. For 0 the object must be a ReaderColors
 * and the boolean picks a filled or outlined star. Otherwise the object must be a
 * NavHostController and the boolean decides whether the host is composed at all. Passing the wrong
 * object type for an id fails with ClassCastException.
 */
package app.reader;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.StarBorderKt;
import androidx.compose.material.icons.filled.StarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.NavHostController;

import app.navigation.NavigationHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReaderBarContent implements Function2 {
    public final int classId;
    public final boolean $isBookmarked;
    public final Object $colorsOrNavController;

    public ReaderBarContent(int classId, boolean isBookmarked, Object colorsOrNavController) {
        this.classId = classId;
        this.$isBookmarked = isBookmarked;
        this.$colorsOrNavController = colorsOrNavController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body runs unless the flags say the inputs are unchanged and skipping is
                // allowed. A skipped call reuses its previous output through skipToGroupEnd.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(68951771, intValue, -1, "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:329)");
                    }
                    Icons.Filled filled = Icons.INSTANCE.getDefault();
                    ImageVector icon = this.$isBookmarked ? StarKt.getStar(filled) : StarBorderKt.getStarBorder(filled);
                    long color;
                    if (this.$isBookmarked) {
                        // The two branches use replace groups with distinct keys to keep their
                        // slots apart. Toggling the bookmark then replaces the group instead of
                        // misaligning composition state.
                        composer.startReplaceGroup(1838152610);
                        color = ReaderCompose.primaryColor(composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1838153247);
                        composer.endReplaceGroup();
                        // The non-bookmarked tint is the text color from the captured colors. It
                        // is read after the empty group closes, because no composable is called
                        // for it.
                        color = ((ReaderColors) this.$colorsOrNavController).text;
                    }
                    ReaderCompose.TintedIcon(icon, "Закладка", color, composer, 0);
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
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1486932498, intValue2, -1, "com.alledor.app.MainApp.<anonymous> (MainActivity.kt:106)");
                    }
                    // Each branch opens a group, and the shared endReplaceGroup below closes
                    // whichever one was started. When the flag is false the group stays empty, so
                    // nothing is drawn.
                    if (this.$isBookmarked) {
                        composer2.startReplaceGroup(1086677500);
                        NavigationHost.NavigationHost((NavHostController) this.$colorsOrNavController, composer2, 0);
                    } else {
                        composer2.startReplaceGroup(1081704852);
                    }
                    composer2.endReplaceGroup();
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
