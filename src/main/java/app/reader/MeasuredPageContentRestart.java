/*
 * Holds every argument of one ReaderPages.MeasuredPageContent call so that Compose can call it
 * again when that scope recomposes. The runtime calls invoke with a Composer and a boxed int.
 * invoke then rebuilds the call from the stored fields, taking its change bits from the stored
 * changeFlags with the low bit set.
 */
package app.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.unit.Density;

import com.alledor.app.core.models.ReaderSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose lambda that re-invokes ReaderPages.MeasuredPageContent with the captured arguments.
 */
public final class MeasuredPageContentRestart implements Function2 {
    /**
     * Kind 0, kind 1 and any other value all lead to the same MeasuredPageContent call, so kind
     * does not change what is drawn.
     */
    public final int kind;
    public final ReaderViewModel viewModel;
    public final ReaderUiState state;
    public final ReaderSettings settings;
    public final ReaderColors colors;
    /**
     * pageWidth and pageHeight are passed to MeasuredPageContent unchanged and not checked here.
     */
    public final int pageWidth;
    public final int pageHeight;
    public final TextMeasurer measurer;
    public final Density density;
    /**
     * These are the change bits from the original call. invoke ORs in the low bit (value 1) and
     * passes the result through updateChangedFlags before calling again.
     */
    public final int changeFlags;

    public MeasuredPageContentRestart(ReaderViewModel viewModel, ReaderUiState state,
                             ReaderSettings settings, ReaderColors colors,
                             int pageWidth, int pageHeight,
                             TextMeasurer measurer, Density density,
                             int changeFlags, int kind) {
        this.viewModel = viewModel; this.state = state;
        this.settings = settings; this.colors = colors;
        this.pageWidth = pageWidth; this.pageHeight = pageHeight;
        this.measurer = measurer; this.density = density;
        this.changeFlags = changeFlags; this.kind = kind;
    }

    @Override public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0 -> {
                // The first argument must be a Composer and the second an Integer, or these casts
                // throw ClassCastException. A null second argument throws NullPointerException on
                // unboxing.
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                // Setting the low bit makes the restarted call run instead of being skipped.
                // updateChangedFlags then adjusts the stored change bits for reuse in a restart.
                ReaderPages.MeasuredPageContent(viewModel, state, settings, colors, pageWidth, pageHeight,
                        measurer, density, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
            case 1 -> {
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                ReaderPages.MeasuredPageContent(viewModel, state, settings, colors, pageWidth, pageHeight,
                        measurer, density, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                ReaderPages.MeasuredPageContent(viewModel, state, settings, colors, pageWidth, pageHeight,
                        measurer, density, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
