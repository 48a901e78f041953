/*
 * Compose keeps this as the re-entry lambda for one BlockContent call. The constructor snapshots
 * every argument together with the caller's changed flags. When the recompose scope is
 * invalidated, invoke replays BlockContent with that same snapshot and the composer it is handed,
 * so the block redraws without its parent rerunning.
 */
package app.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.book.parser.ContentBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that reruns ReaderPages.BlockContent with the captured arguments when its
 * scope recomposes.
 */
public final class BlockContentRestart implements Function2 {
    public final ContentBlock block;
    public final int blockIndex;
    public final float scale;
    public final ReaderColors colors;
    public final boolean highlighted;
    public final boolean tappable;
    public final Function0 action;
    /**
     * These are the changed-flag bits from the original call. Every replay reuses them as they are
     * rather than recomputing them.
     */
    public final int $updateChangedFlags;

    public BlockContentRestart(ContentBlock block, int blockIndex, float scale, ReaderColors colors, boolean highlighted, boolean tappable, Function0 action, int changedFlags) {
        this.block = block;
        this.blockIndex = blockIndex;
        this.scale = scale;
        this.colors = colors;
        this.highlighted = highlighted;
        this.tappable = tappable;
        this.action = action;
        this.$updateChangedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Setting bit 0 marks the replay as forced, so BlockContent runs its body instead of
        // skipping it. The int passed as the second argument is read but not used.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1);
        ReaderPages.BlockContent(this.block, this.blockIndex, this.scale, this.colors, this.highlighted, this.tappable, this.action, composer, i);
        return Unit.INSTANCE;
    }
}
