/*
 * Composable content whose branch is chosen by kind. Kind 0 runs inside SearchInput and shows an
 * IconButton with clearIcon while query has text. Any other kind draws a surface top app bar
 * titled with a TextLabel of query and carrying a ButtonContentLambda bound to onClick. Both
 * branches first ask shouldExecute and otherwise skip to the group end.
 */
package app.search;

import app.bookdetails.ButtonContentLambda;
import app.reader.TextLabel;
import app.ui.components.AppBars;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class SearchInputInvoker implements Function2 {
    public final int kind;
    /**
     * In kind 0, a null query throws NullPointerException at the length check.
     */
    public final String query;
    public final Function0 onClick;

    public SearchInputInvoker(String query, Function0 onClick, int kind) {
        this.kind = kind;
        this.query = query;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();

                // Worked case: changed 2 gives 2 & 3 = 2, so the first argument is false and the
                // composer may skip. Changed 0 or 1 makes it true and the body runs.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1441690662, changed, -1, "com.alledor.app.features.search.SearchInput.<anonymous> (SearchScreen.kt:178)");
                    }

                    // Clear button is shown only while the query is not empty
                    if (this.query.length() > 0) {
                        composer.startReplaceGroup(266491016);
                        IconButtonKt.IconButton(this.onClick, null, false, null, null, null, (Function2) SearchComposables.clearIcon, composer, 1572864, 62);
                    } else {
                        // The empty group under a different key keeps start and end balanced, so
                        // the endReplaceGroup below pairs with either branch and the composer can
                        // tell showing the button from hiding it.
                        composer.startReplaceGroup(259086728);
                    }
                    composer.endReplaceGroup();

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default:
                Composer composer = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();

                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1621935039, changed, -1, "com.alledor.app.features.series.SeriesDetailsScreen.<anonymous> (SeriesDetailsScreen.kt:71)");
                    }
                    // Both lambdas are remembered in the composition under their keys, so
                    // recomposition reuses them rather than building new wrappers.
                    ComposableLambda title = ComposableLambdaKt.rememberComposableLambda(-2095955069, true, new TextLabel(this.query, 1), composer, 54);
                    ComposableLambda navigationIcon = ComposableLambdaKt.rememberComposableLambda(885182341, true, new ButtonContentLambda(3, this.onClick), composer, 54);

                    // Only the container color is set, from the theme's surface color; the other
                    // colors keep their defaults.
                    AppBars.SurfaceTopAppBar((Function2) title, (Function2) navigationIcon, composer, 54);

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
