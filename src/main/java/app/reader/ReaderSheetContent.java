package app.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.book.parser.ContentBlock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that reruns ReaderPages.ReaderSheetContent with the captured arguments when its
 * scope recomposes.
 */
public final class ReaderSheetContent implements Function2 {
    public final ContentBlock block;
    public final int blockIndex;
    public final float scale;
    public final ReaderColors colors;
    public final boolean enabled;
    public final boolean visible;
    public final Function0 action;
    public final int $updateChangedFlags;

    public ReaderSheetContent(ContentBlock contentBlock, int i, float f, ReaderColors readerColors, boolean z, boolean z2, Function0 function0, int i2) {
        this.block = contentBlock;
        this.blockIndex = i;
        this.scale = f;
        this.colors = readerColors;
        this.enabled = z;
        this.visible = z2;
        this.action = function0;
        this.$updateChangedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The captured flags get their lowest bit set and are passed through updateChangedFlags.
        // The incoming int is read but unused.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.$updateChangedFlags | 1);
        ReaderPages.ReaderSheetContent(this.block, this.blockIndex, this.scale, this.colors, this.enabled, this.visible, this.action, composer, i);
        return Unit.INSTANCE;
    }
}
