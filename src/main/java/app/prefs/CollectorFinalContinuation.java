/*
 * Stores the resume state of a suspended PreferenceMapCollector.emit call and re-enters emit when
 * the coroutine resumes.
 */
package app.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Run-state continuation that resumes the reading flow at its emit step. */
public final class CollectorFinalContinuation extends ContinuationImpl {
    public Object  result;
    public int     label;
    public final PreferenceMapCollector collector;

    public CollectorFinalContinuation(PreferenceMapCollector preferenceMapCollector, Continuation continuation) {
        super(continuation);
        this.collector = preferenceMapCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label  |= Integer.MIN_VALUE;
        // emit receives null as its value and this object as its continuation, so the resumed
        // value is carried in result.
        return this.collector.emit(null, this);
    }
}
