package app.search;

import app.reader.model.SearchMode;
import app.settings.SettingsScreenKt;
import app.settings.SettingsViewModel;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.navigation.compose.DialogNavigator;

/**
 * Restart body holding one target object, cast according to kind. 0 is ModeSelector and any other
 * value is SettingsScreen. A target of the wrong type for its kind fails with ClassCastException.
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
                PauseCommand.ModeSelector((SearchMode) this.target, com, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) object;
                ((Integer) b).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changedFlags | 1);
                SettingsScreenKt.SettingsScreen((SettingsViewModel) this.target, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            }
        }
    }

}
