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
 *     if (entry.chapterIndex != model.currentChapterIndex) {
 *       if (!pagerState.isScrollInProgress) controller.onEvent(ChapterChanged(entry.chapterIndex, false))
 *     } else {
 *       controller.onEvent(PageInfo(entry.pageIndexInChapter, chapterPages[entry.chapterIndex]?.size ?: 1, entry.page.offset))
 *     }
 *   }
 */
public final class PageSettledCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List pages;
    public final PagerState pagerState;
    public final ReaderUiState model;
    public final ReaderViewModel controller;
    public final MutableState isLoading;

    public PageSettledCoroutine(List pages, PagerState pagerState, ReaderUiState model,
                          ReaderViewModel controller, MutableState isLoading,
                          Continuation continuation) {
        super(2, continuation);
        this.pages = pages; this.pagerState = pagerState;
        this.model = model; this.controller = controller;
        this.isLoading = isLoading;
    }

    @Override
    public Continuation create(Object p1, Continuation p2) {
        return new PageSettledCoroutine(this.pages, this.pagerState, this.model, this.controller, this.isLoading, p2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((PageSettledCoroutine)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Nothing is sent while isLoading holds true. Its value must be a Boolean, or the cast
        // throws.
        if (!((Boolean) this.isLoading.getValue()).booleanValue()) {
            // getOrNull yields null when the settled page is outside the list, including an empty
            // list, and then nothing is sent.
            Object entry = CollectionsKt.getOrNull(this.pages, this.pagerState.getSettledPage());
            if (entry != null) {
                // Entries of pages must be GlobalPage, or this cast throws.
                GlobalPage ge = (GlobalPage) entry;
                int i = ge.chapterIndex;
                ReaderUiState model = this.model;
                // A settled page in another chapter triggers ChapterChanged only once scrolling
                // has stopped, so pages passed during a scroll do not switch chapters.
                // resetPosition is always false here.
                if (i != model.currentChapterIndex) {
                    if (!this.pagerState.isScrollInProgress())
                        this.controller.onEvent(new ChapterChanged(ge.chapterIndex, false));
                } else {
                    List perChapter = (List) model.chapterPages
                            .get(new Integer(ge.chapterIndex));
                    // A chapter with no entry in chapterPages reports total 1, for example
                    // PageInfo(current, 1, offset).
                    int total = (perChapter != null) ? perChapter.size() : 1;
                    int offset = ge.page.offset;
                    // PageInfo is sent only when the settled page belongs to the current chapter.
                    this.controller.onEvent(new PageInfo(ge.pageIndexInChapter, total, offset));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
