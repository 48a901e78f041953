/*
 * Stores the arguments of one ReaderPages.ReaderBody call so that Compose can run it again on
 * recomposition. invoke casts its first argument to Composer and calls ReaderBody with the stored
 * values and with the stored changeFlags plus the force bit.
 */
package app.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alledor.app.core.models.ReaderSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose lambda that re-invokes ReaderPages.ReaderBody with the captured arguments.
 */
public final class ReaderBodyRestart implements Function2 {
    /**
     * The 0 branch and the default branch make the same call, so the kind value does not alter the
     * result.
     */
    public final int kind;
    public final ReaderViewModel viewModel;
    public final ReaderUiState state;
    public final ReaderSettings settings;
    public final ReaderColors colors;
    public final int changeFlags;

    public ReaderBodyRestart(ReaderViewModel viewModel, ReaderUiState state,
                               ReaderSettings settings, ReaderColors colors,
                               int changeFlags, int kind) {
        this.viewModel = viewModel; this.state = state;
        this.settings = settings; this.colors = colors;
        this.changeFlags = changeFlags; this.kind = kind;
    }

    @Override public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0 -> {
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                // ORing 1 into the stored flags forces the restarted ReaderBody to run, and
                // updateChangedFlags prepares the remaining bits.
                ReaderPages.ReaderBody(viewModel, state, settings, colors, composer2, RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                ReaderPages.ReaderBody(viewModel, state, settings, colors, composer2, RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
