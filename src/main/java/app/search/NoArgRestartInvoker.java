/*
 * Re-runs one of three composables that take only a composer and flags, for Compose to call with a
 * composer and a changed int: kind 0 the search screen's empty state, kind 1 its loading state,
 * any other kind the app's navigation host.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.navigation.NavigationHost;

public final class NoArgRestartInvoker implements Function2 {
    /**
     * Captured at construction; every call passes it on with bit 1 set, through
     * updateChangedFlags.
     */
    public final int changedFlags;
    public final int kind;

    public NoArgRestartInvoker(int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
    }


    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        // A kind other than 0 or 1 takes the default branch, so it shows the navigation host.
        switch (this.kind) {
            case 0:
                composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SearchScreenKt.EmptyState(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SearchScreenKt.LoadingState(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                NavigationHost.AppNavHost(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
