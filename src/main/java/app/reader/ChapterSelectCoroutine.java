package app.reader;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that sends a LoadBook event for the captured chapter. */
public final class ChapterSelectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String chapterId;
    public final int chapterIndex;
    public final ReaderViewModel controller;
    public final String anchor;

    /**
     * Parameter order differs from field order. create passes values back in constructor order, so
     * keep the two in step when editing.
     */
    public ChapterSelectCoroutine(int chapterIndex, ReaderViewModel controller,
                              Continuation continuation,
                              String chapterId, String anchor) {
        super(2, continuation);
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.controller = controller;
        this.anchor = anchor;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ChapterSelectCoroutine(this.chapterIndex, this.controller, continuation, this.chapterId, this.anchor);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((ChapterSelectCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // The body never suspends, so this completes in one call.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // This builds a LoadBook from chapterId, chapterIndex and anchor, in that order.
        LoadBook loadBook = new LoadBook(this.chapterId, this.chapterIndex, this.anchor);
        this.controller.onEvent(loadBook);
        return Unit.INSTANCE;
    }
}
