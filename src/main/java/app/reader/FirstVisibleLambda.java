package app.reader;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.jvm.functions.Function0;

/**
 * Reads the list state's first visible item index (kind 0) or its scroll offset (any other kind).
 */
public final class FirstVisibleLambda implements Function0 {
    /**
     * Kind 0 returns the first visible item index. Any other kind returns that item's scroll
     * offset in pixels. Both are snapshot reads.
     */
    public final int kind;
    public final LazyListState listState;

    public FirstVisibleLambda(LazyListState listState, int kind) {
        this.listState = listState; this.kind = kind;
    }

    @Override public Object invoke() {
        return switch (kind) {
            case 0 -> listState.getFirstVisibleItemIndex();
            default -> listState.getFirstVisibleItemScrollOffset();
        };
    }
}
