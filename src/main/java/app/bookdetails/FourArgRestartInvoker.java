/*
 * A two-argument function of composer and change flags that calls one of five composables again
 * with the four arguments it stored. kind picks the target: 0 is the download row, 1 the reader's
 * bookmark list, 2 the search result list, 3 the basic text context-menu provider. Any other value
 * invokes a ComposableLambdaImpl with three arguments. The arguments and flags are fixed at
 * construction, so every invoke passes the same inputs with the composer it is given.
 */
package app.bookdetails;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import app.reader.ReaderPages;
import app.reader.ReaderViewModel;
import app.reader.model.BookFormat;

import app.search.SearchScreenKt;

import com.alledor.app.core.models.DownloadProgress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Field types depend on kind. Each case casts them, so a mismatched construction throws
 * ClassCastException at invoke.
 */
public final class FourArgRestartInvoker implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * These are the flags of the original call. Cases 0 to 3 set bit 0 before updateChangedFlags,
     * so a stored 6 becomes 7 before the conversion.
     */
    public final int changed;
    public final int kind;

    public FourArgRestartInvoker(Object first, Object second, Object third, Object fourth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            // Each case unboxes changedArg, throwing on null, and re-invokes its composable with
            // the stored flags plus bit 0.
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The third and fourth values must be Function0, matching the two callback
                // parameters of DownloadButton.
                BookDetailsItemsKt.DownloadButton((BookFormat) this.first, (DownloadProgress) this.second, (Function0) this.third, (Function0) this.fourth, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The second value must be an ArrayList specifically, not just any List, or the
                // cast fails.
                ReaderPages.BookmarksList((List) this.first, (ArrayList) this.second, (ReaderViewModel) this.third, (SnackbarHostState) this.fourth, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SearchScreenKt.ResultList((List) this.first, (List) this.second, (Function1) this.third, (Function2) this.fourth, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The third value must be a Function5 and the fourth a Function2, matching the
                // provider's parameters in that order.
                BasicTextContextMenuProviderKt.ProvideBasicTextContextMenu(
                        (Modifier) this.first,
                        (ProvidableCompositionLocal) this.second,
                        (Function5) this.third,
                        (Function2) this.fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ((ComposableLambdaImpl) this.first).invoke(
                        this.second,
                        this.third,
                        this.fourth,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed) | 1);
                return Unit.INSTANCE;
            }
        }
    }
}
