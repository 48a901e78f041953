/*
 * Coroutine body that reports reading position to the view model, and runs to completion without
 * suspending. When not paused, it looks up the segment at the current index. It sends
 * ChapterChanged if that segment's chapter differs from the captured UI state, then always sends
 * ScrollProgress.
 */
package app.reader;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Unless paused, reports a chapter change and the current scroll progress for the segment at the
 * current index.
 */
public final class ScrollProgressEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<GlobalBlock> $segments;
    public final ReaderViewModel $viewModel;
    public final MutableState<Boolean> $paused$delegate;
    public final State<Integer> $currentIndex$delegate;
    public final State<Integer> $scrollOffset$delegate;
    /**
     * Captured when the lambda is built, so the chapter compare uses this snapshot, not the live
     * state.
     */
    public final ReaderUiState $uiState;

    public ScrollProgressEffect(List<GlobalBlock> segments, ReaderUiState uiState, ReaderViewModel viewModel,
            MutableState<Boolean> pausedDelegate, State<Integer> currentIndexDelegate,
            State<Integer> scrollOffsetDelegate, Continuation continuation) {
        super(2, continuation);
        $segments = segments;
        $uiState = uiState;
        $viewModel = viewModel;
        $paused$delegate = pausedDelegate;
        $currentIndex$delegate = currentIndexDelegate;
        $scrollOffset$delegate = scrollOffsetDelegate;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance holding the same captured values.
        return new ScrollProgressEffect($segments, $uiState, $viewModel, $paused$delegate, $currentIndex$delegate, $scrollOffset$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScrollProgressEffect effect = (ScrollProgressEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend is run directly and its result ignored; it never suspends, so Unit is
        // returned.
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        if (!((Boolean) $paused$delegate.getValue()).booleanValue()) {
            int idx = $currentIndex$delegate.getValue().intValue();
            // getOrNull yields null for a negative or out-of-range index, such as any index on an
            // empty list, and then no event is sent.
            GlobalBlock segment = (GlobalBlock) CollectionsKt.getOrNull($segments, idx);
            if (segment != null) {
                int newChapter = segment.chapterIndex;
                if (newChapter != $uiState.currentChapterIndex) {
                    $viewModel.onEvent(new ChapterChanged(newChapter, false));
                }
                int totalSegments = $segments.size();
                // Integer division floors the value. For index 37 of 150 segments, 3700 / 150 =
                // 24, and the top value is 99, since the index stays below the size.
                int percentage = totalSegments > 0 ? ($currentIndex$delegate.getValue().intValue() * 100) / totalSegments : 0;
                int scrollOffset = $scrollOffset$delegate.getValue().intValue();
                int blockIndex = segment.blockIndexInChapter;
                int offset = segment.offsetInChapter;
                $viewModel.onEvent(new ScrollProgress(percentage, blockIndex, scrollOffset, offset));
            }
        }
        return Unit.INSTANCE;
    }
}
