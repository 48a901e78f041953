package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.navigation.NavigationHost;

/**
 * Restart body that re-invokes a screen-level composable. kind 0 draws EmptyState, 1 draws
 * LoadingState, and any other value draws AppNavHost.
 */
public final class ThemeContentInvoker implements Function2 {
    // Fields
    public final int $$changedFlags;
    public final int kind;

    /**
     * The first argument is the stored changed flags and the second is kind, the reverse of the
     * field order.
     */
    public ThemeContentInvoker(int i, int i2) {
        this.kind = i2;
        this.$$changedFlags = i;
    }


    @Override
    public final Object invoke(Object object, Object number) {
        Composer composer;
        switch (this.kind) {
            case 0:
                composer = (Composer) object;
                ((Integer) number).intValue();
                // OR-ing in 1 sets the force bit, so the re-invoked composable runs instead of
                // skipping.
                SearchScreenKt.EmptyState(composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) object;
                ((Integer) number).intValue();
                SearchScreenKt.LoadingState(composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            default:
                composer = (Composer) object;
                ((Integer) number).intValue();
                NavigationHost.AppNavHost(composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
