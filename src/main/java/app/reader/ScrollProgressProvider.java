/*
 * Reads a Compose State on each call and converts it according to classId. Id 0 yields reading
 * progress, id 1 wraps the state's function in staggered-grid content, and any other id returns
 * the state's ripple alpha.
 */
package app.reader;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent;
import androidx.compose.material.ripple.RippleAlpha;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class ScrollProgressProvider implements Function0 {
    public final int classId;
    public final State state;

    public ScrollProgressProvider(State state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // This converts a percent to a fraction, so 75 becomes 0.75f. There is no
                // clamping, so out-of-range percentages pass through unchanged.
                return Float.valueOf(((ReaderUiState) this.state.getValue()).progressPercent / 100.0f);
            case 1:
                return new LazyStaggeredGridIntervalContent((kotlin.jvm.functions.Function1) this.state.getValue());
            default:
                return (RippleAlpha) this.state.getValue();
        }
    }
}
