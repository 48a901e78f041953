package app.search;

import features.series.SeriesDetailsScreenKt;
import features.series.SeriesDetailsViewModel;
import app.reader.model.SearchMode;

import W0.B_2;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Restart body with five untyped slots whose meaning depends on kind. 0 redraws SearchInput and 1
 * redraws SeriesDetailsScreen. 2 to 4 forward to library restart helpers, pass the flags through
 * unchanged and return their result.
 */
public final class TransitionInvoker implements l1.e_2 {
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
    public TransitionInvoker(String seriesId, String seriesName, SeriesDetailsViewModel viewModel, l1.a_2 onBack, l1.c_2 onBookClick, int i) {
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
                PauseCommand.SearchInput((String) this.first, (l1.c_2) second, (l1.a_2) third, (l1.a_2) fourth, (SearchMode) this.fifth, com, updateChangedFlags);
                return B_2.a;
            }
            case 1: {
                Composer com2 = (Composer) object;
                ((Integer) b).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SeriesDetailsScreenKt.SeriesDetailsScreen((String) this.first, (String) fourth, (SeriesDetailsViewModel) this.fifth, (l1.a_2) third, (l1.c_2) second, com2, updateChangedFlags);
                return B_2.a;
            }
            case 2: {
                Composer com3 = (Composer) object;

                int changed = ((Integer) b).intValue();


                // The incoming flag value is passed on as is. The force bit is added only in cases
                // 0 and 1.
                return TransitionKt.b((Transition) this.first, (Transition.TransitionAnimationState) second, third, fourth, (FiniteAnimationSpec) this.fifth, this.changedFlags, com3, changed);
            }
            case 3: {
                Composer com4 = (Composer) object;
                int changed = ((Integer) b).intValue();

                return ListItemKt.b((l1.e_2) this.first, (l1.e_2) second, (l1.e_2) third, (l1.e_2) fourth, (l1.e_2) this.fifth, this.changedFlags, com4, changed);
            }
            default: {
                Composer com5 = (Composer) object;
                int changed = ((Integer) b).intValue();
                return ComposableLambdaImpl.n((ComposableLambdaImpl) this.first, second, third, fourth, this.fifth, this.changedFlags, com5, changed);
            }
        }
    }
}
