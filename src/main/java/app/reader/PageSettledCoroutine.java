/*
 * invoke creates a fresh copy bound to the continuation and runs invokeSuspend once with Unit. The
 * body looks up the pager's settled page in the flattened page list and forwards either a chapter
 * switch or page metadata to the view model. It never suspends.
 */
package app.reader;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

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
 * Reports chapter/page metadata for the pager's settled page:
 *   if (!isLoading && entry != null) {
 *     if (entry.chapterIndex != state.currentChapterIndex) {
 *       if (!pagerState.isScrollInProgress) viewModel.onEvent(ChapterChanged(entry.chapterIndex, false))
 *     } else {
 *       viewModel.onEvent(PageInfo(entry.pageIndexInChapter, chapterPages[entry.chapterIndex]?.size ?: 1, entry.page.offset))
 *     }
 *   }
 */
public final class PageSettledCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Flattened page list indexed by pager position. Its entries are cast to GlobalPage, so any
     * other element type throws ClassCastException.
     */
    public final List pages;
    public final PagerState pagerState;
    public final ReaderUiState state;
    public final ReaderViewModel viewModel;
    /**
     * Holds a Boolean. While it is true no event is sent, and a null value throws
     * NullPointerException when unboxed.
     */
    public final MutableState isLoading;

    public PageSettledCoroutine(List pages, PagerState pagerState, ReaderUiState state,
                          ReaderViewModel viewModel, MutableState isLoading,
                          Continuation continuation) {
        super(2, continuation);
        this.pages = pages; this.pagerState = pagerState;
        this.state = state; this.viewModel = viewModel;
        this.isLoading = isLoading;
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        return new PageSettledCoroutine(this.pages, this.pagerState, this.state, this.viewModel, this.isLoading, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((PageSettledCoroutine)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        if (!((Boolean) this.isLoading.getValue()).booleanValue()) {
            // getOrNull returns null when the settled page lies outside the list, so nothing is
            // reported. For example, settled page 5 with only 5 entries, indices 0 to 4, gives
            // null.
            Object entry = CollectionsKt.getOrNull(this.pages, this.pagerState.getSettledPage());
            if (entry != null) {
                GlobalPage globalPage = (GlobalPage) entry;
                // ChapterChanged goes out with resetPosition false, so the view model is not asked
                // to reset the reading position.
                if (globalPage.chapterIndex != this.state.currentChapterIndex) {
                    // While the pager is still scrolling, no chapter switch is sent for a settled
                    // page in another chapter.
                    if (!this.pagerState.isScrollInProgress())
                        this.viewModel.onEvent(new ChapterChanged(globalPage.chapterIndex, false));
                } else {
                    List perChapter = (List) this.state.chapterPages
                            .get(new Integer(globalPage.chapterIndex));
                    // A chapter with no page-list entry reports a total of 1, so an unloaded
                    // chapter gives PageInfo(index, 1, offset) rather than a missing count.
                    int total = (perChapter != null) ? perChapter.size() : 1;
                    int offset = globalPage.page.offset;
                    this.viewModel.onEvent(new PageInfo(globalPage.pageIndexInChapter, total, offset));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
