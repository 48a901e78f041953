/*
 * Wraps an upstream flow so that each collection sends its items through a new PreferenceReader.
 * That reader gets the downstream collector, the repository and a kind number. collect passes
 * COROUTINE_SUSPENDED back unchanged when the upstream suspends, so the caller can resume it
 * later. Any other result is replaced with Unit.
 */
package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** Flow that collects the upstream through a PreferenceReader of the given kind. */
public final class IndexedFlowMapper implements Flow {
    /**
     * Picks the reader variant. Values 0, 1 and 2 are passed as they are, and any other value,
     * such as 5 or -1, reaches the reader as 3.
     */
    public final int        kind;
    public final Flow       upstream;
    public final AppDatabase repository;

    public IndexedFlowMapper(Flow upstream, AppDatabase repository, int kind) {
        this.kind       = kind;
        this.upstream   = upstream;
        this.repository = repository;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object result;
        // The branches differ only in the kind number given to the reader. Each collect call
        // builds its own reader, so two collections of this flow never share one.
        switch (this.kind) {
            case 0:
                PreferenceReader reader0 = new PreferenceReader(flowCollector, this.repository, 0);
                result = this.upstream.collect(reader0, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            case 1:
                PreferenceReader reader1 = new PreferenceReader(flowCollector, this.repository, 1);
                result = this.upstream.collect(reader1, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            case 2:
                PreferenceReader reader2 = new PreferenceReader(flowCollector, this.repository, 2);
                result = this.upstream.collect(reader2, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            // The default branch catches every kind outside 0 to 2, so an unexpected kind still
            // collects instead of failing.
            default:
                PreferenceReader reader3 = new PreferenceReader(flowCollector, this.repository, 3);
                result = this.upstream.collect(reader3, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
        }
    }
}
