package app.search;

import features.series.SeriesDetailsScreenKt;
import features.series.SeriesDetailsViewModel;
import app.reader.model.SearchMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Restart body with five untyped slots whose meaning depends on kind. 0 redraws SearchInput and 1
 * redraws SeriesDetailsScreen; any other kind re-calls the ComposableLambdaImpl in first.
 */
public final class TransitionInvoker implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int changedFlags;
    public final int kind;

    public TransitionInvoker(Object object, Object obj2, Object obj3, Object obj4, Object obj5, int i, int i2) {
        this.kind = i2;
        this.first = object;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.changedFlags = i;
    }

    /**
     * Fixes kind at 1 and stores the arguments out of order: name in fourth, view model in fifth,
     * onBack in third, onBookClick in second. Case 1 reads them back with this mapping, so
     * changing one side alone breaks the casts.
     */
    public TransitionInvoker(String seriesId, String seriesName, SeriesDetailsViewModel viewModel, Function0 onBack, Function1 onBookClick, int i) {
        this.kind = 1;
        this.first = seriesId;
        this.fourth = seriesName;
        this.fifth = viewModel;
        this.third = onBack;
        this.second = onBookClick;
        this.changedFlags = i;
    }


    @Override
    public final Object invoke(Object object, Object b) {
        switch (this.kind) {
            case 0: {
                Composer com = (Composer) object;
                ((Integer) b).intValue();

                // The casts assume the five slots were filled in SearchInput's parameter order,
                // with query first and mode last.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SearchScreenKt.SearchInput((String) this.first, (Function1) second, (Function0) third, (Function0) fourth, (SearchMode) this.fifth, com, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer com2 = (Composer) object;
                ((Integer) b).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SeriesDetailsScreenKt.SeriesDetailsScreen((String) this.first, (String) fourth, (SeriesDetailsViewModel) this.fifth, (Function0) third, (Function1) second, com2, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer com5 = (Composer) object;
                int changed = ((Integer) b).intValue();
                ((ComposableLambdaImpl) this.first).invoke(second, third, fourth, this.fifth, com5, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags) | 1);
                return Unit.INSTANCE;
            }
        }
    }
}
