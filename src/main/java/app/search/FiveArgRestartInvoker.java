/*
 * Holds the captured arguments of one composable call, so that invoking it with a composer repeats
 * that call with the same values. Arguments sit in five Object slots and are cast back at invoke
 * time. Each kind therefore relies on its constructor having filled the slots with matching types,
 * and a mismatch throws ClassCastException when invoked.
 */
package app.search;

import features.series.SeriesDetailsScreenKt;
import features.series.SeriesDetailsViewModel;
import app.reader.model.SearchMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Restart body with five untyped slots whose meaning depends on kind. 0 redraws SearchInput and 1
 * redraws SeriesDetailsScreen; any other kind re-calls the ComposableLambdaImpl in first.
 */
public final class FiveArgRestartInvoker implements Function2 {
    /**
     * Slot types for kind 0 are a String, a Function1, two Function0 and a SearchMode; for kind 1
     * see the second constructor; for the default kind first is cast to ComposableLambdaImpl and
     * the other four are handed to it untyped.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int changedFlags;
    public final int kind;

    public FiveArgRestartInvoker(Object first, Object second, Object third, Object fourth, Object fifth, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changedFlags = changedFlags;
    }

    /**
     * Fills the slots out of parameter order: seriesId goes to first, onBookClick to second,
     * onBack to third, seriesName to fourth and viewModel to fifth. Case 1 reads them back with
     * the same mapping, so both must change together.
     */
    public FiveArgRestartInvoker(String seriesId, String seriesName, SeriesDetailsViewModel viewModel, Function0 onBack, Function1 onBookClick, int changedFlags) {
        this.kind = 1;
        this.first = seriesId;
        this.fourth = seriesName;
        this.fifth = viewModel;
        this.third = onBack;
        this.second = onBookClick;
        this.changedFlags = changedFlags;
    }


    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();

                // The 1 bit is ORed into the stored flags before updateChangedFlags, as in case 1;
                // the changed argument itself is ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SearchScreenKt.SearchInput((String) this.first, (Function1) second, (Function0) third, (Function0) fourth, (SearchMode) this.fifth, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SeriesDetailsScreenKt.SeriesDetailsScreen((String) this.first, (String) fourth, (SeriesDetailsViewModel) this.fifth, (Function0) third, (Function1) second, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ((ComposableLambdaImpl) this.first).invoke(second, third, fourth, this.fifth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags) | 1);
                return Unit.INSTANCE;
            }
        }
    }
}
