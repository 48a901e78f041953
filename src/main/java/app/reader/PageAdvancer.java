/*
 * Coroutine body that advances the reader by one page. It reads the view model's state and calls
 * applyPosition with the same chapter and the next page index. The event dispatcher launches it on
 * the view model's scope, and since it has no suspension point it finishes on its first
 * resumption.
 */
package app.reader;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageAdvancer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReaderViewModel viewModel;

    public PageAdvancer(ReaderViewModel readerViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = readerViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the new continuation, with the view model
        // carried over.
        return new PageAdvancer(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PageAdvancer pageAdvancer = (PageAdvancer) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the body directly with Unit as the resume value, then discards its result and
        // returns Unit.
        pageAdvancer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any state is read.
        ResultKt.throwOnFailure(obj);
        ReaderViewModel readerViewModel = this.viewModel;
        // The state is read once. applyPosition receives currentPageIndex + 1 unchecked: page 4 of
        // chapter 2 gives (2, 5), even past the chapter's last page.
        ReaderUiState readerUiState = (ReaderUiState) readerViewModel.state.getValue();
        // Move to the following page of the paged chapter
        readerViewModel.applyPosition(readerUiState.currentChapterIndex, readerUiState.currentPageIndex + 1);
        return Unit.INSTANCE;
    }
}
