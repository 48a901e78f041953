/*
 * Restart callback for composable calls that take two arguments. It keeps those arguments, the
 * caller's changed flags and a kind number. When invoke runs with a composer, it casts the
 * arguments to the types that kind expects and calls that composable again. The kind is fixed at
 * construction, so one instance always repeats the same call. Both constructors store the same
 * four values and differ only in parameter order. A kind whose stored arguments don't match its
 * casts fails with ClassCastException when invoke runs, not when the object is built.
 */
package app.features.library;

import app.reader.ReaderPages;
import app.reader.ReaderUiState;
import app.reader.ReaderViewModel;
import app.search.SearchScreenKt;
import app.ui.components.CoverViewerKt;
import widgets.SectionKt;
import com.alledor.app.core.models.ReaderSettings;
import com.alledor.app.core.models.Series;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.ui.Modifier;
import androidx.navigation.compose.DialogHostKt;

import java.util.Collection;
import java.util.List;

// Each kind forwards the two stored arguments and the changed flags to a different composable
public final class ComposableInvoker implements Function2 {
    /**
     * Fixed at construction and read only by the switch in invoke.
     */
    public final int kind;
    /**
     * firstArg and secondArg are held as Object and cast per kind: for example, a Transition and
     * its animateTo argument for kind 7, or a String and a Function2 for kind 6.
     */
    public final Object firstArg;
    /**
     * Every branch builds the flags it passes on from this field. The changed argument of invoke
     * is unboxed and dropped in kinds 0 to 6 and not read at all in the others.
     */
    public final int changedFlags;
    public final Object secondArg;

    /**
     * Takes changedFlags before secondArg; the constructor below takes them the other way round
     * and fills the same fields.
     */
    public ComposableInvoker(Object firstArg, int changedFlags, Object secondArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
        this.secondArg = secondArg;
    }

    public ComposableInvoker(Object firstArg, Object secondArg, int changedFlags, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kinds 0 to 6 re-invoke an app composable with its two stored arguments. Kinds 7 to 17
        // re-invoke a library composable the same way; 10 and 15 have no branch and reach kind 6.
        // Any value above 17 reaches the default.
        switch (this.kind) {
            case 0:
                ((Integer) changed).intValue();
                // Flags passed on are the stored ones with bit 0 set before updateChangedFlags
                // runs; for example, stored flags 4 become 5.
                LibraryScreenKt.LibraryScreen((LibraryViewModel) this.firstArg, (Function3) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) changed).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LibraryScreenKt.CreateCollectionDialog((Function0) this.firstArg, (Function1) this.secondArg, (Composer) composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                ((Integer) changed).intValue();
                ReaderPages.ReaderSettingsSheet((ReaderSettings) this.firstArg, (ReaderViewModel) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) changed).intValue();
                ReaderPages.ChapterListSheet((ReaderUiState) this.firstArg, (ReaderViewModel) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) changed).intValue();
                SearchScreenKt.SeriesResultItem((Series) this.firstArg, (Function0) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                ((Integer) changed).intValue();
                CoverViewerKt.CoverViewer((String) this.firstArg, (Function0) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
            default:
                ((Integer) changed).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Because kinds 6, 10, 15 and every value above 17 end here, an instance built
                // with any of them must hold a String and a Function2 or the casts fail.
                SectionKt.Section((String) this.firstArg, (Function2) this.secondArg, (Composer) composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            case 7:
                ((Transition) this.firstArg).animateTo$animation_core(this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                CanvasKt.Canvas((Modifier) this.firstArg, (Function1) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 9:
                ((ContextMenuScope) this.firstArg).Content$foundation((ContextMenuColors) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 11:
                // Kinds 11, 12 and 13 reach three different CompositionLocalProvider overloads,
                // picked by the cast of firstArg: one ProvidedValue, a ProvidedValue array, or a
                // CompositionLocalContext.
                CompositionLocalKt.CompositionLocalProvider((ProvidedValue) this.firstArg, (Function2) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 12:
                CompositionLocalKt.CompositionLocalProvider((ProvidedValue[]) this.firstArg, (Function2) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 13:
                CompositionLocalKt.CompositionLocalProvider((CompositionLocalContext) this.firstArg, (Function2) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 14:
                ((ComposableLambdaImpl) this.firstArg).invoke(this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags) | 1);
                return Unit.INSTANCE;
            case 16:
                LocalRetainedValuesStoreKt.LocalRetainedValuesStoreProvider((RetainedValuesStore) this.firstArg, (Function2) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 17:
                // firstArg must be a List and secondArg a Collection; both go to
                // PopulateVisibleList unchanged.
                DialogHostKt.PopulateVisibleList((List) this.firstArg, (Collection) this.secondArg, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
