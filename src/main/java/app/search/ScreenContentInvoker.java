package app.search;

import app.reader.model.SearchMode;
import app.settings.SettingsScreenKt;
import app.settings.SettingsViewModel;

import W0.B_2;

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
 * SettingsScreen. 2 to 9 forward to library restart helpers, and any value above 8 takes the last
 * one. A target of the wrong type for its kind fails with ClassCastException.
 */
public final class ScreenContentInvoker implements l1.e_2 {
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
                PauseCommand.ModeSelector((SearchMode) this.target, com, updateChangedFlags);
                return B_2.a;
            }
            case 1: {
                Composer composer = (Composer) object;
                ((Integer) b).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1);
                SettingsScreenKt.SettingsScreen((SettingsViewModel) this.target, composer, updateChangedFlags2);
                return B_2.a;
            }
            case 2: {
                Composer com3 = (Composer) object;
                int changed = ((Integer) b).intValue();
                // From here on the stored flags and the incoming ones are handed to the helper as
                // they are, and the helper's return value is returned.
                return InfiniteTransition.a((InfiniteTransition) this.target, this.$$changedFlags, com3, changed);
            }
            case 3: {
                Composer com4 = (Composer) object;
                int changed = ((Integer) b).intValue();
                return BoxKt.a((Modifier) this.target, this.$$changedFlags, com4, changed);
            }
            case 4: {
                Composer com5 = (Composer) object;
                int changed = ((Integer) b).intValue();

                return LazySaveableStateHolderKt.c((l1.f_2) this.target, this.$$changedFlags, com5, changed);
            }
            case 5: {
                Composer com6 = (Composer) object;
                int changed = ((Integer) b).intValue();

                return PagerLazyLayoutItemProvider.a((PagerLazyLayoutItemProvider) this.target, this.$$changedFlags, com6, changed);
            }
            case 6: {
                Composer com7 = (Composer) object;
                int changed = ((Integer) b).intValue();

                return CoreTextFieldKt.j((TextFieldSelectionManager) this.target, this.$$changedFlags, com7, changed);
            }
            case 7: {
                Composer com8 = (Composer) object;
                int changed = ((Integer) b).intValue();

                return TextLinkScope.m((TextLinkScope) this.target, this.$$changedFlags, com8, changed);
            }
            case 8: {
                Composer com9 = (Composer) object;
                int changed = ((Integer) b).intValue();

                return DialogHostKt.b((DialogNavigator) this.target, this.$$changedFlags, com9, changed);
            }
            default: {
                Composer com10 = (Composer) object;
                int changed = ((Integer) b).intValue();

                return SingletonImageLoadersKt.a((l1.c_2) this.target, this.$$changedFlags, com10, changed);
            }
        }
    }

}
