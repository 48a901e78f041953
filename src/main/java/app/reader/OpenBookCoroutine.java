/*
 * A suspend lambda body that hands the reader view model a LoadBook event for a captured file
 * path, book id and format. The coroutine machinery calls invoke, which builds a copy bound to the
 * given continuation through create and runs invokeSuspend on it with Unit. The body never
 * suspends: it sends the event and returns Unit.
 */
package app.reader;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that sends a LoadBook event for the captured file, book id and format. */
public final class OpenBookCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String filePath;
    public final int bookId;
    public final ReaderViewModel viewModel;
    public final String bookFormat;

    public OpenBookCoroutine(int bookId, ReaderViewModel viewModel,
                              Continuation continuation,
                              String filePath, String bookFormat) {
        // Arity 2 matches Function2: a coroutine scope and a continuation.
        super(2, continuation);
        this.filePath = filePath;
        this.bookId = bookId;
        this.viewModel = viewModel;
        this.bookFormat = bookFormat;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new OpenBookCoroutine(this.bookId, this.viewModel, continuation, this.filePath, this.bookFormat);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Each launch runs on a fresh instance from create, so the same held lambda can be started
        // more than once.
        return ((OpenBookCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any event is sent.
        ResultKt.throwOnFailure(obj);
        // This builds a LoadBook from filePath, bookId and bookFormat, in that order.
        LoadBook loadBook = new LoadBook(this.filePath, this.bookId, this.bookFormat);
        this.viewModel.onEvent(loadBook);
        return Unit.INSTANCE;
    }
}
