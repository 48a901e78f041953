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
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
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
public final class ScreenContentInvoker implements Function2 {
    // Fields
    public final Object target;
    public final int $$changedFlags;
    public final int kind;

    /**
     * The argument order is target, flags, kind.
     */
    public ScreenContentInvoker(Object object, int i, int i2) {
        this.kind = i2;
        this.target = object;
        this.$$changedFlags = i;
    }

    @Override
    public final Object invoke(Object object, Object b) {
        Composer com;


        switch (this.kind) {
            case 0: {
                com = (Composer) object;
                ((Integer) b).intValue();
                // Force bit set so ModeSelector runs on restart with the stored mode.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1);
                SearchScreenKt.ModeSelector((SearchMode) this.target, com, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) object;
                ((Integer) b).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1);
                SettingsScreenKt.SettingsScreen((SettingsViewModel) this.target, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer com3 = (Composer) object;
                int changed = ((Integer) b).intValue();
                ((InfiniteTransition) this.target).run$animation_core(com3, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer com4 = (Composer) object;
                int changed = ((Integer) b).intValue();
                BoxKt.Box((Modifier) this.target, com4, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer com5 = (Composer) object;
                int changed = ((Integer) b).intValue();

                LazySaveableStateHolderKt.LazySaveableStateHolderProvider((Function3) this.target, com5, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 6: {
                Composer com7 = (Composer) object;
                int changed = ((Integer) b).intValue();

                CoreTextFieldKt.TextFieldCursorHandle((TextFieldSelectionManager) this.target, com7, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 7: {
                Composer com8 = (Composer) object;
                int changed = ((Integer) b).intValue();

                ((TextLinkScope) this.target).LinksComposables(com8, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            }
            case 8: {
                Composer com9 = (Composer) object;
                int changed = ((Integer) b).intValue();

                DialogHostKt.DialogHost((DialogNavigator) this.target, com9, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer com10 = (Composer) object;
                int changed = ((Integer) b).intValue();

                SingletonImageLoadersKt.setSingletonImageLoaderFactory((Function1) this.target, com10, RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }

}
