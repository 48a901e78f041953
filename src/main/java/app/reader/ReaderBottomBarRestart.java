/*
 * Captures the state, view model, colors, modifier and change bits of a ReaderBottomBar call.
 * invoke repeats that call when Compose recomposes the scope, passing the stored Modifier through
 * unchanged.
 */
package app.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose lambda that re-invokes ReaderPages.ReaderBottomBar with the captured arguments.
 */
public final class ReaderBottomBarRestart implements Function2 {
    /**
     * Kind 0 and any other kind make identical calls that both force the low change bit, so this
     * value has no effect on the outcome.
     */
    public final int kind;
    public final ReaderUiState state;
    public final ReaderViewModel viewModel;
    public final ReaderColors colors;
    public final Modifier modifier;
    public final int changeFlags;

    public ReaderBottomBarRestart(ReaderUiState state, ReaderViewModel viewModel,
                                 ReaderColors colors, Modifier modifier,
                                 int changeFlags, int kind) {
        this.state = state; this.viewModel = viewModel;
        this.colors = colors; this.modifier = modifier;
        this.changeFlags = changeFlags; this.kind = kind;
    }

    @Override public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0 -> {
                // Compose supplies a Composer and a boxed Integer here. Any other type in either
                // position throws ClassCastException.
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                // The force bit makes the restarted ReaderBottomBar run instead of skip.
                ReaderPages.ReaderBottomBar(state, viewModel, colors, modifier, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                // Same call as the kind 0 branch, including the force bit and updateChangedFlags
                // applied to the stored changeFlags.
                ReaderPages.ReaderBottomBar(state, viewModel, colors, modifier, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
