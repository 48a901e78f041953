/*
 * invoke builds a fresh copy through create and runs invokeSuspend with Unit. The body reads
 * chapter and page positions from the captured ReaderUiState, never suspends and always returns
 * Unit.
 */
package app.reader;

import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that only reads the current chapter's state; all values read are discarded. */
public final class ChapterIndexCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReaderUiState state;

    public ChapterIndexCoroutine(ReaderUiState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    /**
     * Each start gets a new instance that shares the same captured ReaderUiState and is bound to
     * the given continuation.
     */
    @Override public Continuation create(Object scope, Continuation continuation) {
        return new ChapterIndexCoroutine(this.state, continuation);
    }

    @Override public Object invoke(Object scope, Object continuation) {
        return ((ChapterIndexCoroutine) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override public Object invokeSuspend(Object result) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any state is read.
        ResultKt.throwOnFailure(result);
        ReaderUiState state = this.state;
        Map chapterPages = state.chapterPages;
        int chapterIndex = state.currentChapterIndex;
        // The page map is keyed by the boxed chapter index. A chapter with no entry yields null,
        // and its size is then not read.
        List list = (List) chapterPages.get(new Integer(chapterIndex));
        // Vertical and horizontal mode take separate branches. Each branch reads the current
        // chapter index, the page index and, when the list exists, its size.
        if (state.isVerticalMode) {
            int chapterIndex1 = state.currentChapterIndex;
            int pageIndex  = state.currentPageIndex;
            if (list != null) {
                int size = list.size();
                new Integer(size);
            }
        } else {
            int chapterIndex2 = state.currentChapterIndex;
            int pageIndex2  = state.currentPageIndex;
            if (list != null) {
                int size = list.size();
                new Integer(size);
            }
        }
        return Unit.INSTANCE;
    }
}
