package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** Flow that collects the upstream through a PositionFinder built from a book id and a format. */
public final class KeyedFlow implements Flow {
    public final Flow       upstream;
    public final AppDatabase repository;
    public final int        bookId;
    public final String     format;

    public KeyedFlow(Flow upstream, AppDatabase repository, int bookId, String format) {
        this.upstream   = upstream;
        this.repository = repository;
        this.bookId     = bookId;
        this.format     = format;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collection builds its own PositionFinder bound to that collector, book id and format.
        PositionFinder positionFinder = new PositionFinder(flowCollector, this.repository, this.bookId, this.format);
        Object result = upstream.collect(positionFinder, continuation);
        // The suspended marker is passed up unchanged so the caller resumes later; any other
        // result means upstream finished.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
