/*
 * Re-runs a single composable when its recompose scope restarts, choosing the call from kind and
 * casting the one stored target to that call's parameter type. The target, changedFlags and kind
 * are fixed at construction, and invoke reads them on every restart; only the composer comes from
 * the invocation. Each branch ORs 1 into the stored flags before updateChangedFlags, so stored
 * flags of 6 are passed on as 7 and the call is not skipped.
 */
package app.search;

import app.reader.model.SearchMode;
import app.settings.SettingsScreenKt;
import app.settings.SettingsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;

import coil3.compose.SingletonImageLoadersKt;

/**
 * Restart body holding one target object, cast according to kind. 0 is ModeSelector and 1 is
 * SettingsScreen. 2 to 9 re-call library composables (5 has no branch); any value above 8 takes the last
 * one. A target of the wrong type for its kind fails with ClassCastException.
 */
public final class OneArgRestartInvoker implements Function2 {
    public final Object target;
    public final int changedFlags;
    /**
     * Selects the branch in invoke. Kind 5, kind 9 and negative values all reach the default
     * branch, so their target must be a Function1.
     */
    public final int kind;

    public OneArgRestartInvoker(Object target, int changedFlags, int kind) {
        this.kind = kind;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    /**
     * Each branch unboxes changedArg but does not use its value; only the stored changedFlags
     * reach the called composable.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Force bit set so ModeSelector runs on restart with the stored mode.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SearchScreenKt.ModeSelector((SearchMode) this.target, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Here the target must be a SettingsViewModel.
                SettingsScreenKt.SettingsScreen((SettingsViewModel) this.target, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                // Calls the stored InfiniteTransition's own run method, which is given only the
                // composer and the flags.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ((InfiniteTransition) this.target).run$animation_core(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Calls the Box overload that takes only a modifier, so nothing is drawn inside
                // it.
                BoxKt.Box((Modifier) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The target is the three-parameter content lambda given to the state holder
                // provider.
                LazySaveableStateHolderKt.LazySaveableStateHolderProvider((Function3) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Redraws the cursor handle for the stored text field selection manager.
                CoreTextFieldKt.TextFieldCursorHandle((TextFieldSelectionManager) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                // Re-calls LinksComposables on the stored TextLinkScope.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ((TextLinkScope) this.target).LinksComposables(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Redraws the navigation dialog host for the stored DialogNavigator.
                DialogHostKt.DialogHost((DialogNavigator) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Registers the singleton image loader factory from the stored Function1 again on
                // each restart.
                SingletonImageLoadersKt.setSingletonImageLoaderFactory((Function1) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }

}
