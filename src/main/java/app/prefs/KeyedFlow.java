package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** Flow that collects the upstream through a PositionFinder built from an index and a key. */
public final class KeyedFlow implements Flow {
    public final Flow       upstream;
    public final AppDatabase repository;
    public final int        index;
    public final String     key;

    public KeyedFlow(Flow flow, AppDatabase appDatabase, int i, String str) {
        this.upstream   = flow;
        this.repository = appDatabase;
        this.index      = i;
        this.key        = str;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collection builds its own PositionFinder bound to that collector, index and key.
        PositionFinder positionFinder = new PositionFinder(flowCollector, this.repository, this.index, this.key);
        Object coroutine_suspended = upstream.collect(positionFinder, continuation);
        // The suspended marker is passed up unchanged so the caller resumes later; any other
        // result means upstream finished.
        return coroutine_suspended == CoroutineSingletons.COROUTINE_SUSPENDED ? coroutine_suspended : Unit.INSTANCE;
    }
}
