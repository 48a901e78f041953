package app.reader;

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-way composable lambda: kind 0 re-invokes ReaderPages.ChapterList,
 * any other kind delegates to the pager's item provider.
 */
public final class PagerItemLambda implements Function2 {
    /**
     * With kind 0, items must be an ArrayList and content a Function1. Any other kind needs items to
     * be a PagerLazyLayoutItemProvider. A mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object items;
    public final int index;
    public final Object content;
    public final int changeFlags;

    public PagerItemLambda(Object items, int index, Object content,
                            int changeFlags, int kind) {
        this.items = items; this.index = index;
        this.content = content; this.changeFlags = changeFlags;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0 -> {
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                // The captured changeFlags get the force bit, and the incoming flags are ignored.
                ReaderPages.ChapterList((ArrayList) items, index, (kotlin.jvm.functions.Function1) content, composer2, RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer2 = (Composer) composer; int flagsValue = (Integer) flags;
                ((PagerLazyLayoutItemProvider) items).Item(
                        index, content, composer2, RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
